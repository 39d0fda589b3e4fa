/*
 * Creates AppLockViewModel objects for Dagger. A factory keeps the AppMetaRepository provider it
 * was given in create. Each get asks that provider for a repository and hands it to newInstance,
 * which calls the view model constructor.
 */
package ir.talsarex.app.ui.lock;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;

public final class AppLockViewModel_Factory implements Factory<AppLockViewModel> {
  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private AppLockViewModel_Factory(Provider<AppMetaRepository> appMetaRepositoryProvider) {
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
  }

  @Override
  public AppLockViewModel get() {
    // The repository is requested here, once per call, not when the factory is made.
    return newInstance(appMetaRepositoryProvider.get());
  }

  public static AppLockViewModel_Factory create(
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    return new AppLockViewModel_Factory(appMetaRepositoryProvider);
  }

  public static AppLockViewModel newInstance(AppMetaRepository appMetaRepository) {
    return new AppLockViewModel(appMetaRepository);
  }
}
