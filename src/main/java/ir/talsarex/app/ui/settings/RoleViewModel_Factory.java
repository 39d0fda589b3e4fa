/*
 * Creates RoleViewModel objects for Dagger. A factory keeps the AppMetaRepository provider it was
 * given in create. Each get asks that provider for a repository and hands it to newInstance, which
 * calls the view model constructor.
 */
package ir.talsarex.app.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;

public final class RoleViewModel_Factory implements Factory<RoleViewModel> {
  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private RoleViewModel_Factory(Provider<AppMetaRepository> appMetaRepositoryProvider) {
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
  }

  @Override
  public RoleViewModel get() {
    // The repository is requested here, once per call, not when the factory is made.
    return newInstance(appMetaRepositoryProvider.get());
  }

  public static RoleViewModel_Factory create(
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    return new RoleViewModel_Factory(appMetaRepositoryProvider);
  }

  public static RoleViewModel newInstance(AppMetaRepository appMetaRepository) {
    return new RoleViewModel(appMetaRepository);
  }
}
