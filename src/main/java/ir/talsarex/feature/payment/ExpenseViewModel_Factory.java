/*
 * Builds ExpenseViewModel instances for Dagger from a single ExpenseRepository provider. create()
 * wraps the provider in a factory, and each get() takes a repository and passes it to the
 * constructor through newInstance.
 */
package ir.talsarex.feature.payment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.ExpenseRepository;

public final class ExpenseViewModel_Factory implements Factory<ExpenseViewModel> {
  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private ExpenseViewModel_Factory(Provider<ExpenseRepository> expenseRepositoryProvider) {
    this.expenseRepositoryProvider = expenseRepositoryProvider;
  }

  @Override
  public ExpenseViewModel get() {
    // Each call builds a new view model from whatever the provider returns at that moment.
    return newInstance(expenseRepositoryProvider.get());
  }

  public static ExpenseViewModel_Factory create(
      Provider<ExpenseRepository> expenseRepositoryProvider) {
    return new ExpenseViewModel_Factory(expenseRepositoryProvider);
  }

  public static ExpenseViewModel newInstance(ExpenseRepository expenseRepository) {
    return new ExpenseViewModel(expenseRepository);
  }
}
