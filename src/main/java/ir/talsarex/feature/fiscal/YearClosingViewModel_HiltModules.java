/*
 * Registers YearClosingViewModel under its class as a lazy map key in two maps. BindsModule maps
 * that key to the view model as a ViewModel, and KeyModule maps the same key to the constant true.
 */
package ir.talsarex.feature.fiscal;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class YearClosingViewModel_HiltModules {
  private YearClosingViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(YearClosingViewModel.class)
    public abstract ViewModel binds(YearClosingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(YearClosingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
