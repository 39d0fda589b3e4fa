/*
 * Registers LicenseStatusViewModel in two class-keyed multibinding maps. BindsModule maps the key
 * to the view model itself, typed as ViewModel, and KeyModule maps the same key to true, marking
 * the class as a known key.
 */
package ir.talsarex.app.ui.license;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LicenseStatusViewModel_HiltModules {
  private LicenseStatusViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        LicenseStatusViewModel.class
    )
    public abstract ViewModel binds(LicenseStatusViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LicenseStatusViewModel.class)
    public static boolean provide() {
      // Only the presence of the key is used; the value is always true.
      return true;
    }
  }
}
