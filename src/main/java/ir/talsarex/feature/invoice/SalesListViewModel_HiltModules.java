/*
 * Registers SalesListViewModel under one lazy class key in two Dagger maps. BindsModule maps the
 * key to the view model exposed as a ViewModel, and KeyModule maps the same key to true, marking
 * the class as present.
 */
package ir.talsarex.feature.invoice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesListViewModel_HiltModules {
  private SalesListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SalesListViewModel.class)
    public abstract ViewModel binds(SalesListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SalesListViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
