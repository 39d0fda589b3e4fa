/*
 * Builds DashboardViewModel instances for the dependency graph. create stores five providers. Each
 * get call pulls one object from every provider and passes them, in a fixed order, to newInstance,
 * which calls the view model constructor. newInstance can also be called directly with ready
 * objects, skipping the providers.
 */
package ir.talsarex.feature.dashboard;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;
import ir.talsarex.core.domain.repository.ExitBackupRunner;
import ir.talsarex.core.domain.repository.InvoiceRepository;
import ir.talsarex.core.domain.repository.ProductRepository;
import ir.talsarex.core.domain.repository.ReportRepository;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * The providers are stored, not their values, so nothing is resolved until get runs.
   */
  private final Provider<ReportRepository> reportRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private final Provider<ExitBackupRunner> exitBackupRunnerProvider;

  private DashboardViewModel_Factory(Provider<ReportRepository> reportRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppMetaRepository> appMetaRepositoryProvider,
      Provider<ExitBackupRunner> exitBackupRunnerProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
    this.exitBackupRunnerProvider = exitBackupRunnerProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Every call builds a new DashboardViewModel. The arguments go in constructor order: report,
    // invoice, product, app meta, then exit backup runner.
    return newInstance(reportRepositoryProvider.get(), invoiceRepositoryProvider.get(), productRepositoryProvider.get(), appMetaRepositoryProvider.get(), exitBackupRunnerProvider.get());
  }

  /**
   * This is the only way to obtain a factory, since the constructor is private. The providers are
   * stored unchecked, so a null one fails only when get calls it.
   */
  public static DashboardViewModel_Factory create(
      Provider<ReportRepository> reportRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<AppMetaRepository> appMetaRepositoryProvider,
      Provider<ExitBackupRunner> exitBackupRunnerProvider) {
    return new DashboardViewModel_Factory(reportRepositoryProvider, invoiceRepositoryProvider, productRepositoryProvider, appMetaRepositoryProvider, exitBackupRunnerProvider);
  }

  public static DashboardViewModel newInstance(ReportRepository reportRepository,
      InvoiceRepository invoiceRepository, ProductRepository productRepository,
      AppMetaRepository appMetaRepository, ExitBackupRunner exitBackupRunner) {
    return new DashboardViewModel(reportRepository, invoiceRepository, productRepository, appMetaRepository, exitBackupRunner);
  }
}
