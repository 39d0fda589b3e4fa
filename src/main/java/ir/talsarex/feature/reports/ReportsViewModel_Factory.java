/*
 * Builds ReportsViewModel instances for Dagger from a single ReportRepository provider. On each
 * get() it asks that provider for a repository and passes it through newInstance to the
 * constructor. The constructor is private, so create() is the only way to obtain a factory.
 */
package ir.talsarex.feature.reports;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.ReportRepository;

public final class ReportsViewModel_Factory implements Factory<ReportsViewModel> {
  private final Provider<ReportRepository> reportRepositoryProvider;

  private ReportsViewModel_Factory(Provider<ReportRepository> reportRepositoryProvider) {
    this.reportRepositoryProvider = reportRepositoryProvider;
  }

  @Override
  public ReportsViewModel get() {
    return newInstance(reportRepositoryProvider.get());
  }

  public static ReportsViewModel_Factory create(
      Provider<ReportRepository> reportRepositoryProvider) {
    return new ReportsViewModel_Factory(reportRepositoryProvider);
  }

  public static ReportsViewModel newInstance(ReportRepository reportRepository) {
    return new ReportsViewModel(reportRepository);
  }
}
