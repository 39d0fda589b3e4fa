/*
 * Builds PurchaseViewModel instances from five providers: purchases, products, parties, tax rates
 * and purchase drafts. get() reads every provider once per call, in the constructor's parameter
 * order, and passes the values to newInstance, which invokes the constructor directly. Because the
 * constructor is private, create() is how the providers get stored.
 */
package ir.talsarex.feature.purchase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.purchase.PurchaseDraftRepository;
import ir.talsarex.core.domain.repository.PartyRepository;
import ir.talsarex.core.domain.repository.ProductRepository;
import ir.talsarex.core.domain.repository.PurchaseRepository;
import ir.talsarex.core.domain.tax.TaxRateRepository;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  /**
   * Each provider field is set once in the constructor, never replaced, and read once per get().
   */
  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<PartyRepository> partyRepositoryProvider;

  private final Provider<TaxRateRepository> taxRateRepositoryProvider;

  private final Provider<PurchaseDraftRepository> purchaseDraftRepositoryProvider;

  private PurchaseViewModel_Factory(Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PartyRepository> partyRepositoryProvider,
      Provider<TaxRateRepository> taxRateRepositoryProvider,
      Provider<PurchaseDraftRepository> purchaseDraftRepositoryProvider) {
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.partyRepositoryProvider = partyRepositoryProvider;
    this.taxRateRepositoryProvider = taxRateRepositoryProvider;
    this.purchaseDraftRepositoryProvider = purchaseDraftRepositoryProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Adding a dependency means updating the fields, the constructor, create(), this call and
    // newInstance together, keeping the same argument order everywhere.
    return newInstance(purchaseRepositoryProvider.get(), productRepositoryProvider.get(), partyRepositoryProvider.get(), taxRateRepositoryProvider.get(), purchaseDraftRepositoryProvider.get());
  }

  /**
   * Nothing is null-checked here; a null provider only fails with a NullPointerException when
   * get() calls it.
   */
  public static PurchaseViewModel_Factory create(
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<PartyRepository> partyRepositoryProvider,
      Provider<TaxRateRepository> taxRateRepositoryProvider,
      Provider<PurchaseDraftRepository> purchaseDraftRepositoryProvider) {
    return new PurchaseViewModel_Factory(purchaseRepositoryProvider, productRepositoryProvider, partyRepositoryProvider, taxRateRepositoryProvider, purchaseDraftRepositoryProvider);
  }

  /**
   * Builds a view model from dependencies the caller already holds, without going through any
   * provider.
   */
  public static PurchaseViewModel newInstance(PurchaseRepository purchaseRepository,
      ProductRepository productRepository, PartyRepository partyRepository,
      TaxRateRepository taxRateRepository, PurchaseDraftRepository purchaseDraftRepository) {
    return new PurchaseViewModel(purchaseRepository, productRepository, partyRepository, taxRateRepository, purchaseDraftRepository);
  }
}
