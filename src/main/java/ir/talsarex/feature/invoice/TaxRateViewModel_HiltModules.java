/*
 * Declares two Dagger modules for TaxRateViewModel. BindsModule puts the view model into a map of
 * ViewModel entries keyed by its class, and KeyModule puts true under the same key.
 */
package ir.talsarex.feature.invoice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TaxRateViewModel_HiltModules {
  private TaxRateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger takes the TaxRateViewModel binding itself as this map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TaxRateViewModel.class)
    public abstract ViewModel binds(TaxRateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TaxRateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
