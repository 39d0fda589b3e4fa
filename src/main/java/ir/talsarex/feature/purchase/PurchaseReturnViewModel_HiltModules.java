/*
 * Registers PurchaseReturnViewModel in two maps that share the same lazy class key. BindsModule
 * maps the key to the injected instance as a ViewModel. KeyModule maps the key to true, and the
 * ProvideFactory class also exposes that value.
 */
package ir.talsarex.feature.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PurchaseReturnViewModel_HiltModules {
  private PurchaseReturnViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PurchaseReturnViewModel.class)
    public abstract ViewModel binds(PurchaseReturnViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PurchaseReturnViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
