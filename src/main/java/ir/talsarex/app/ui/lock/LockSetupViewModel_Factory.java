/*
 * Creates LockSetupViewModel objects for Dagger. A factory keeps the AppMetaRepository provider it
 * was given in create. Each get asks that provider for a repository and hands it to newInstance,
 * which calls the view model constructor.
 */
package ir.talsarex.app.ui.lock;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;

public final class LockSetupViewModel_Factory implements Factory<LockSetupViewModel> {
  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private LockSetupViewModel_Factory(Provider<AppMetaRepository> appMetaRepositoryProvider) {
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
  }

  @Override
  public LockSetupViewModel get() {
    // The repository is requested here, once per call, not when the factory is made.
    return newInstance(appMetaRepositoryProvider.get());
  }

  public static LockSetupViewModel_Factory create(
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    return new LockSetupViewModel_Factory(appMetaRepositoryProvider);
  }

  public static LockSetupViewModel newInstance(AppMetaRepository appMetaRepository) {
    return new LockSetupViewModel(appMetaRepository);
  }
}
