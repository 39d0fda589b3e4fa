/*
 * Builds SaleReturnViewModel instances from a single SaleReturnRepository provider. create wraps
 * the provider, and each get call reads it and passes the repository to newInstance, which calls
 * the constructor.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.SaleReturnRepository;

public final class SaleReturnViewModel_Factory implements Factory<SaleReturnViewModel> {
  private final Provider<SaleReturnRepository> saleReturnRepositoryProvider;

  private SaleReturnViewModel_Factory(
      Provider<SaleReturnRepository> saleReturnRepositoryProvider) {
    this.saleReturnRepositoryProvider = saleReturnRepositoryProvider;
  }

  @Override
  public SaleReturnViewModel get() {
    // Returns a new view model on every call. Whether the repository is shared depends only on how
    // the provider supplies it.
    return newInstance(saleReturnRepositoryProvider.get());
  }

  public static SaleReturnViewModel_Factory create(
      Provider<SaleReturnRepository> saleReturnRepositoryProvider) {
    return new SaleReturnViewModel_Factory(saleReturnRepositoryProvider);
  }

  public static SaleReturnViewModel newInstance(SaleReturnRepository saleReturnRepository) {
    return new SaleReturnViewModel(saleReturnRepository);
  }
}
