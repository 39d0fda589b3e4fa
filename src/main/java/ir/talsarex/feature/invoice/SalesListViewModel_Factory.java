/*
 * Builds SalesListViewModel instances from an InvoiceRepository provider. create stores the
 * provider, and get reads it on every call and passes the repository to newInstance, which calls
 * the constructor.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.InvoiceRepository;

public final class SalesListViewModel_Factory implements Factory<SalesListViewModel> {
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private SalesListViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
  }

  @Override
  public SalesListViewModel get() {
    // Each call yields a new view model. The repository is resolved only here, not when the
    // factory is created.
    return newInstance(invoiceRepositoryProvider.get());
  }

  public static SalesListViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider) {
    return new SalesListViewModel_Factory(invoiceRepositoryProvider);
  }

  public static SalesListViewModel newInstance(InvoiceRepository invoiceRepository) {
    return new SalesListViewModel(invoiceRepository);
  }
}
