/*
 * Builds CashCountViewModel instances for Dagger. The factory keeps one provider for each
 * dependency, and on every get() it takes a value from each provider and passes them to the
 * constructor through newInstance. The constructor is private, so create() is the only way to get
 * a factory.
 */
package ir.talsarex.feature.payment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.CashCountRepository;
import ir.talsarex.core.domain.repository.ReportRepository;

public final class CashCountViewModel_Factory implements Factory<CashCountViewModel> {
  private final Provider<CashCountRepository> cashCountRepositoryProvider;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private CashCountViewModel_Factory(Provider<CashCountRepository> cashCountRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    this.cashCountRepositoryProvider = cashCountRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public CashCountViewModel get() {
    // Providers are read in the constructor's parameter order, and each call builds a new view
    // model.
    return newInstance(cashCountRepositoryProvider.get(), reportRepositoryProvider.get());
  }

  public static CashCountViewModel_Factory create(
      Provider<CashCountRepository> cashCountRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    return new CashCountViewModel_Factory(cashCountRepositoryProvider, reportRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without any providers.
   */
  public static CashCountViewModel newInstance(CashCountRepository cashCountRepository,
      ReportRepository reportRepository) {
    return new CashCountViewModel(cashCountRepository, reportRepository);
  }
}
