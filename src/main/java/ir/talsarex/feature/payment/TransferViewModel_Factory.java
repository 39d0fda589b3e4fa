/*
 * Builds TransferViewModel instances for Dagger. The factory stores a MoneyTransferRepository
 * provider and a ReportRepository provider, and each get() takes one value from each and passes
 * them to the constructor through newInstance. The constructor is private, so create() is the only
 * way to get a factory.
 */
package ir.talsarex.feature.payment;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.MoneyTransferRepository;
import ir.talsarex.core.domain.repository.ReportRepository;

public final class TransferViewModel_Factory implements Factory<TransferViewModel> {
  private final Provider<MoneyTransferRepository> transferRepositoryProvider;

  private final Provider<ReportRepository> reportRepositoryProvider;

  private TransferViewModel_Factory(Provider<MoneyTransferRepository> transferRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    this.transferRepositoryProvider = transferRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public TransferViewModel get() {
    // The transfer repository goes first to match the constructor's parameter order, and each call
    // builds a new view model.
    return newInstance(transferRepositoryProvider.get(), reportRepositoryProvider.get());
  }

  public static TransferViewModel_Factory create(
      Provider<MoneyTransferRepository> transferRepositoryProvider,
      Provider<ReportRepository> reportRepositoryProvider) {
    return new TransferViewModel_Factory(transferRepositoryProvider, reportRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without any providers.
   */
  public static TransferViewModel newInstance(MoneyTransferRepository transferRepository,
      ReportRepository reportRepository) {
    return new TransferViewModel(transferRepository, reportRepository);
  }
}
