/*
 * Builds PurchaseReturnViewModel instances from a single purchase repository provider. get() reads
 * the provider on every call and passes the result to newInstance, which calls the constructor, so
 * no view model is ever reused.
 */
package ir.talsarex.feature.purchase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.PurchaseRepository;

public final class PurchaseReturnViewModel_Factory implements Factory<PurchaseReturnViewModel> {
  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private PurchaseReturnViewModel_Factory(
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
  }

  @Override
  public PurchaseReturnViewModel get() {
    return newInstance(purchaseRepositoryProvider.get());
  }

  /**
   * This is the static entry point because the constructor is private; the provider is stored
   * exactly as given.
   */
  public static PurchaseReturnViewModel_Factory create(
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    return new PurchaseReturnViewModel_Factory(purchaseRepositoryProvider);
  }

  public static PurchaseReturnViewModel newInstance(PurchaseRepository purchaseRepository) {
    return new PurchaseReturnViewModel(purchaseRepository);
  }
}
