/*
 * Builds YearClosingViewModel instances. create stores a fiscal period provider and a journal
 * provider. get resolves both at call time and hands them to newInstance, which runs the
 * constructor; callers with ready repositories can use newInstance directly.
 */
package ir.talsarex.feature.fiscal;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.FiscalPeriodRepository;
import ir.talsarex.core.domain.repository.JournalRepository;

public final class YearClosingViewModel_Factory implements Factory<YearClosingViewModel> {
  private final Provider<FiscalPeriodRepository> fiscalPeriodRepositoryProvider;

  private final Provider<JournalRepository> journalRepositoryProvider;

  private YearClosingViewModel_Factory(
      Provider<FiscalPeriodRepository> fiscalPeriodRepositoryProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    this.fiscalPeriodRepositoryProvider = fiscalPeriodRepositoryProvider;
    this.journalRepositoryProvider = journalRepositoryProvider;
  }

  @Override
  public YearClosingViewModel get() {
    // Each call yields a new view model. The fiscal period repository must come first, matching
    // the constructor's parameter order.
    return newInstance(fiscalPeriodRepositoryProvider.get(), journalRepositoryProvider.get());
  }

  /**
   * This is the entry point, since the constructor is private. The providers are stored unchecked,
   * so a null one fails only when get calls it.
   */
  public static YearClosingViewModel_Factory create(
      Provider<FiscalPeriodRepository> fiscalPeriodRepositoryProvider,
      Provider<JournalRepository> journalRepositoryProvider) {
    return new YearClosingViewModel_Factory(fiscalPeriodRepositoryProvider, journalRepositoryProvider);
  }

  public static YearClosingViewModel newInstance(
      FiscalPeriodRepository fiscalPeriodRepository, JournalRepository journalRepository) {
    return new YearClosingViewModel(fiscalPeriodRepository, journalRepository);
  }
}
