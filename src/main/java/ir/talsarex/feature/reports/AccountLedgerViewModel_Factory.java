/*
 * Builds AccountLedgerViewModel instances for Dagger. The factory holds two providers, and on each
 * get() it takes a SavedStateHandle and a ReportRepository from them and passes both through
 * newInstance to the constructor. The constructor is private, so a factory can only be obtained
 * through create().
 */
package ir.talsarex.feature.reports;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.ReportRepository;

public final class AccountLedgerViewModel_Factory implements Factory<AccountLedgerViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private AccountLedgerViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public AccountLedgerViewModel get() {
    // A new view model is constructed on every call, and nothing is cached here; whether the two
    // dependencies are shared depends on how their providers are scoped.
    return newInstance(savedStateHandleProvider.get(), reportRepositoryProvider.get());
  }

  public static AccountLedgerViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    return new AccountLedgerViewModel_Factory(savedStateHandleProvider, reportRepositoryProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without creating
   * a factory.
   */
  public static AccountLedgerViewModel newInstance(SavedStateHandle savedStateHandle,
      ReportRepository reportRepository) {
    return new AccountLedgerViewModel(savedStateHandle, reportRepository);
  }
}
