/*
 * Supplies LicenseViewModel objects for Dagger. create keeps providers for the license API, the
 * repository and the session guard. Each get call resolves them in that order and passes them to
 * newInstance, which runs the constructor. Nothing is cached, so each call returns a new view
 * model.
 */
package ir.talsarex.app.ui.license;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.app.license.LicenseApi;
import ir.talsarex.app.license.LicenseRepository;
import ir.talsarex.app.license.LicenseSessionGuard;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LicenseViewModel_Factory implements Factory<LicenseViewModel> {
  private final Provider<LicenseApi> apiProvider;

  private final Provider<LicenseRepository> repositoryProvider;

  private final Provider<LicenseSessionGuard> sessionsProvider;

  private LicenseViewModel_Factory(Provider<LicenseApi> apiProvider,
      Provider<LicenseRepository> repositoryProvider,
      Provider<LicenseSessionGuard> sessionsProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
    this.sessionsProvider = sessionsProvider;
  }

  @Override
  public LicenseViewModel get() {
    // The order api, repository, sessions matches this constructor and differs from
    // LicenseStatusViewModel_Factory's repository-first order; keep each factory in line with its
    // own constructor.
    return newInstance(apiProvider.get(), repositoryProvider.get(), sessionsProvider.get());
  }

  public static LicenseViewModel_Factory create(Provider<LicenseApi> apiProvider,
      Provider<LicenseRepository> repositoryProvider,
      Provider<LicenseSessionGuard> sessionsProvider) {
    return new LicenseViewModel_Factory(apiProvider, repositoryProvider, sessionsProvider);
  }

  public static LicenseViewModel newInstance(LicenseApi api, LicenseRepository repository,
      LicenseSessionGuard sessions) {
    return new LicenseViewModel(api, repository, sessions);
  }
}
