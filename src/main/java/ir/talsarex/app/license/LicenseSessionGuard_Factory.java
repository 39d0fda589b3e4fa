/*
 * Supplies LicenseSessionGuard objects. get pulls a LicenseApi and then a LicenseRepository from
 * the stored providers and passes both to newInstance, which runs the constructor.
 */
package ir.talsarex.app.license;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LicenseSessionGuard_Factory implements Factory<LicenseSessionGuard> {
  private final Provider<LicenseApi> apiProvider;

  private final Provider<LicenseRepository> repositoryProvider;

  private LicenseSessionGuard_Factory(Provider<LicenseApi> apiProvider,
      Provider<LicenseRepository> repositoryProvider) {
    this.apiProvider = apiProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LicenseSessionGuard get() {
    // No instance is kept here, so each get call builds a separate guard around whatever the two
    // providers return at that moment.
    return newInstance(apiProvider.get(), repositoryProvider.get());
  }

  public static LicenseSessionGuard_Factory create(Provider<LicenseApi> apiProvider,
      Provider<LicenseRepository> repositoryProvider) {
    return new LicenseSessionGuard_Factory(apiProvider, repositoryProvider);
  }

  public static LicenseSessionGuard newInstance(LicenseApi api, LicenseRepository repository) {
    return new LicenseSessionGuard(api, repository);
  }
}
