/*
 * Registers RoleViewModel in two Dagger map multibindings, both keyed lazily by its class.
 * BindsModule binds the view model itself as a ViewModel entry, and KeyModule adds a boolean entry
 * that is always true.
 */
package ir.talsarex.app.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RoleViewModel_HiltModules {
  private RoleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        RoleViewModel.class
    )
    public abstract ViewModel binds(
        RoleViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        RoleViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
