/*
 * Builds PartyStatementViewModel instances from two providers, one for a SavedStateHandle and one
 * for a ReportRepository. create() stores both providers. Each get() pulls one value from each,
 * saved state first, and hands them to newInstance, which calls the constructor.
 */
package ir.talsarex.feature.party;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.ReportRepository;

public final class PartyStatementViewModel_Factory implements Factory<PartyStatementViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private PartyStatementViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public PartyStatementViewModel get() {
    // Nothing is cached here, so every call reflects whatever the two providers return at that
    // moment.
    return newInstance(savedStateHandleProvider.get(), reportRepositoryProvider.get());
  }

  public static PartyStatementViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    return new PartyStatementViewModel_Factory(savedStateHandleProvider, reportRepositoryProvider);
  }

  /**
   * Arguments follow the constructor order, saved state then repository. The two types differ, so
   * swapping them would not compile.
   */
  public static PartyStatementViewModel newInstance(SavedStateHandle savedStateHandle,
      ReportRepository reportRepository) {
    return new PartyStatementViewModel(savedStateHandle, reportRepository);
  }
}
