/*
 * Supplies LicenseRepository objects for Dagger. create stores the metadata repository provider,
 * and each get call pulls an AppMetaRepository from it and hands it to newInstance, which calls
 * the constructor.
 */
package ir.talsarex.app.license;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LicenseRepository_Factory implements Factory<LicenseRepository> {
  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private LicenseRepository_Factory(Provider<AppMetaRepository> appMetaRepositoryProvider) {
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
  }

  @Override
  public LicenseRepository get() {
    // The repository is fetched on every call, not when the factory is built, so the factory can
    // exist before an AppMetaRepository does. Each call returns a new LicenseRepository.
    return newInstance(appMetaRepositoryProvider.get());
  }

  public static LicenseRepository_Factory create(
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    return new LicenseRepository_Factory(appMetaRepositoryProvider);
  }

  public static LicenseRepository newInstance(AppMetaRepository appMetaRepository) {
    return new LicenseRepository(appMetaRepository);
  }
}
