/*
 * Builds TaxRateViewModel instances from a provider of TaxRateRepository. create() wraps the
 * provider, and each get() asks it for a repository and passes that to newInstance, which calls
 * the constructor.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.tax.TaxRateRepository;

public final class TaxRateViewModel_Factory implements Factory<TaxRateViewModel> {
  private final Provider<TaxRateRepository> repositoryProvider;

  private TaxRateViewModel_Factory(Provider<TaxRateRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TaxRateViewModel get() {
    // The provider is asked again on every call; whether the same repository comes back depends on
    // its scope.
    return newInstance(repositoryProvider.get());
  }

  public static TaxRateViewModel_Factory create(
      Provider<TaxRateRepository> repositoryProvider) {
    return new TaxRateViewModel_Factory(repositoryProvider);
  }

  /**
   * Callable directly when a repository is already at hand, skipping the provider.
   */
  public static TaxRateViewModel newInstance(TaxRateRepository repository) {
    return new TaxRateViewModel(repository);
  }
}
