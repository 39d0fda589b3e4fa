/*
 * Builds WastageViewModel instances for dependency injection. It holds one provider for the
 * product repository and one for the wastage repository. get() reads them in that order, which
 * matches the constructor's parameter order, and passes both to newInstance.
 */
package ir.talsarex.feature.products;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.ProductRepository;
import ir.talsarex.core.domain.repository.WastageRepository;

public final class WastageViewModel_Factory implements Factory<WastageViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<WastageRepository> wastageRepositoryProvider;

  private WastageViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<WastageRepository> wastageRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.wastageRepositoryProvider = wastageRepositoryProvider;
  }

  @Override
  public WastageViewModel get() {
    // Providers are read on every call and no view model is cached, so each get() returns a new
    // instance.
    return newInstance(productRepositoryProvider.get(), wastageRepositoryProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain a factory.
   */
  public static WastageViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<WastageRepository> wastageRepositoryProvider) {
    return new WastageViewModel_Factory(productRepositoryProvider, wastageRepositoryProvider);
  }

  public static WastageViewModel newInstance(ProductRepository productRepository,
      WastageRepository wastageRepository) {
    return new WastageViewModel(productRepository, wastageRepository);
  }
}
