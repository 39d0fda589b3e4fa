/*
 * Supplies LicenseStatusViewModel objects for Dagger. create keeps providers for the license
 * repository, the API and the session guard. Each get call resolves them in that order and passes
 * them to newInstance, which runs the constructor. Nothing is cached, so each call returns a new
 * view model.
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
public final class LicenseStatusViewModel_Factory implements Factory<LicenseStatusViewModel> {
  private final Provider<LicenseRepository> repositoryProvider;

  private final Provider<LicenseApi> apiProvider;

  private final Provider<LicenseSessionGuard> sessionsProvider;

  private LicenseStatusViewModel_Factory(Provider<LicenseRepository> repositoryProvider,
      Provider<LicenseApi> apiProvider, Provider<LicenseSessionGuard> sessionsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.apiProvider = apiProvider;
    this.sessionsProvider = sessionsProvider;
  }

  @Override
  public LicenseStatusViewModel get() {
    // The argument order here is repository, api, sessions, while LicenseViewModel_Factory uses
    // api, repository, sessions. Each follows its own constructor, so the order must not be copied
    // from one to the other.
    return newInstance(repositoryProvider.get(), apiProvider.get(), sessionsProvider.get());
  }

  public static LicenseStatusViewModel_Factory create(
      Provider<LicenseRepository> repositoryProvider, Provider<LicenseApi> apiProvider,
      Provider<LicenseSessionGuard> sessionsProvider) {
    return new LicenseStatusViewModel_Factory(repositoryProvider, apiProvider, sessionsProvider);
  }

  public static LicenseStatusViewModel newInstance(LicenseRepository repository, LicenseApi api,
      LicenseSessionGuard sessions) {
    return new LicenseStatusViewModel(repository, api, sessions);
  }
}
