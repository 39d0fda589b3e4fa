/*
 * Builds InvoiceViewModel instances from five repositories: invoice, product, party, tax rate and
 * sales draft. create captures one provider per dependency. get reads all five on each call and
 * hands them to newInstance, which calls the constructor with the same argument order. No
 * dependency is resolved until get runs, and every call produces a new view model.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.invoice.SalesDraftRepository;
import ir.talsarex.core.domain.repository.InvoiceRepository;
import ir.talsarex.core.domain.repository.PartyRepository;
import ir.talsarex.core.domain.repository.ProductRepository;
import ir.talsarex.core.domain.tax.TaxRateRepository;

public final class InvoiceViewModel_Factory implements Factory<InvoiceViewModel> {
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<PartyRepository> partyRepositoryProvider;

  private final Provider<TaxRateRepository> taxRateRepositoryProvider;

  /**
   * The sales draft repository is imported from the core.domain.invoice package, and the tax rate
   * repository from core.domain.tax. The other three come from core.domain.repository.
   */
  private final Provider<SalesDraftRepository> salesDraftRepositoryProvider;

  private InvoiceViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PartyRepository> partyRepositoryProvider,
      Provider<TaxRateRepository> taxRateRepositoryProvider,
      Provider<SalesDraftRepository> salesDraftRepositoryProvider) {
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.partyRepositoryProvider = partyRepositoryProvider;
    this.taxRateRepositoryProvider = taxRateRepositoryProvider;
    this.salesDraftRepositoryProvider = salesDraftRepositoryProvider;
  }

  @Override
  public InvoiceViewModel get() {
    // Providers are read left to right: invoice, product, party, tax rate, sales draft. If any get
    // throws, the later providers are not read and no view model is built.
    return newInstance(invoiceRepositoryProvider.get(), productRepositoryProvider.get(), partyRepositoryProvider.get(), taxRateRepositoryProvider.get(), salesDraftRepositoryProvider.get());
  }

  public static InvoiceViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PartyRepository> partyRepositoryProvider,
      Provider<TaxRateRepository> taxRateRepositoryProvider,
      Provider<SalesDraftRepository> salesDraftRepositoryProvider) {
    // The constructor is private, so create is the only way to obtain a factory. It only stores
    // the providers, so a problem with one surfaces later, when get reads it.
    return new InvoiceViewModel_Factory(invoiceRepositoryProvider, productRepositoryProvider, partyRepositoryProvider, taxRateRepositoryProvider, salesDraftRepositoryProvider);
  }

  public static InvoiceViewModel newInstance(InvoiceRepository invoiceRepository,
      ProductRepository productRepository, PartyRepository partyRepository,
      TaxRateRepository taxRateRepository, SalesDraftRepository salesDraftRepository) {
    // Lets callers build the view model directly from repositories they already hold, without
    // going through providers.
    return new InvoiceViewModel(invoiceRepository, productRepository, partyRepository, taxRateRepository, salesDraftRepository);
  }
}
