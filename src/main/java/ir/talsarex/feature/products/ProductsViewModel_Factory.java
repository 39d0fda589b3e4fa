/*
 * Builds ProductsViewModel instances for dependency injection. The factory keeps one provider per
 * constructor dependency. Each get() asks both providers for a value, product repository first,
 * and passes them to newInstance, which calls the constructor directly.
 */
package ir.talsarex.feature.products;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;
import ir.talsarex.core.domain.repository.ProductRepository;

public final class ProductsViewModel_Factory implements Factory<ProductsViewModel> {
  private final Provider<ProductRepository> repositoryProvider;

  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private ProductsViewModel_Factory(Provider<ProductRepository> repositoryProvider,
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
  }

  @Override
  public ProductsViewModel get() {
    // Nothing is cached here, so each call returns a new view model; whether the repositories are
    // shared depends on how their own providers are bound.
    return newInstance(repositoryProvider.get(), appMetaRepositoryProvider.get());
  }

  public static ProductsViewModel_Factory create(Provider<ProductRepository> repositoryProvider,
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    return new ProductsViewModel_Factory(repositoryProvider, appMetaRepositoryProvider);
  }

  public static ProductsViewModel newInstance(ProductRepository repository,
      AppMetaRepository appMetaRepository) {
    return new ProductsViewModel(repository, appMetaRepository);
  }
}
