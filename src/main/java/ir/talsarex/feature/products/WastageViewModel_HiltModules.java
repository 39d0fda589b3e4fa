/*
 * Registers WastageViewModel under one lazy class key in two maps. BindsModule adds the injected
 * instance as a ViewModel, and KeyModule adds the constant true for the same key.
 */
package ir.talsarex.feature.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WastageViewModel_HiltModules {
  private WastageViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WastageViewModel.class)
    public abstract ViewModel binds(WastageViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WastageViewModel.class)
    public static boolean provide() {
      // This entry is a constant and does not vary between calls.
      return true;
    }
  }
}
