/*
 * Supplies MainViewModel objects for Dagger. The metadata repository provider given to create is
 * stored, and each get call resolves it and calls newInstance, which runs the constructor.
 */
package ir.talsarex.app.ui;

import dagger.internal.Factory;
import dagger.internal.Provider;

import ir.talsarex.core.domain.repository.AppMetaRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AppMetaRepository> appMetaRepositoryProvider;

  private MainViewModel_Factory(Provider<AppMetaRepository> appMetaRepositoryProvider) {
    this.appMetaRepositoryProvider = appMetaRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // The provider is resolved on every call rather than once, which keeps this factory stateless;
    // every call returns a new view model.
    return newInstance(appMetaRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<AppMetaRepository> appMetaRepositoryProvider) {
    return new MainViewModel_Factory(appMetaRepositoryProvider);
  }

  public static MainViewModel newInstance(AppMetaRepository appMetaRepository) {
    return new MainViewModel(appMetaRepository);
  }
}
