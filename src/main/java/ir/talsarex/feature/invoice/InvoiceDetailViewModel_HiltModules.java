/*
 * Registers InvoiceDetailViewModel under one lazy class key in two Dagger maps. BindsModule maps
 * the key to the view model exposed as a ViewModel, and KeyModule maps the same key to true,
 * marking the class as present in the key set.
 */
package ir.talsarex.feature.invoice;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InvoiceDetailViewModel_HiltModules {
  private InvoiceDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InvoiceDetailViewModel.class)
    public abstract ViewModel binds(InvoiceDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InvoiceDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
