/*
 * Builds PartyViewModel instances from a provider of PartyRepository. create() wraps the provider,
 * and each get() asks it for a repository and passes that to newInstance, which calls the
 * constructor.
 */
package ir.talsarex.feature.party;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.PartyRepository;

public final class PartyViewModel_Factory implements Factory<PartyViewModel> {
  private final Provider<PartyRepository> repositoryProvider;

  private PartyViewModel_Factory(Provider<PartyRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PartyViewModel get() {
    // The provider is asked again on each call; whether the same repository returns depends on its
    // scope.
    return newInstance(repositoryProvider.get());
  }

  public static PartyViewModel_Factory create(Provider<PartyRepository> repositoryProvider) {
    return new PartyViewModel_Factory(repositoryProvider);
  }

  /**
   * Callable directly when a repository is already available, skipping the provider.
   */
  public static PartyViewModel newInstance(PartyRepository repository) {
    return new PartyViewModel(repository);
  }
}
