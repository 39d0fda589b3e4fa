/*
 * Registers ProductsViewModel in two maps under the same lazy class key. BindsModule adds the
 * injected instance typed as ViewModel, while KeyModule adds the constant true for that key.
 */
package ir.talsarex.feature.products;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductsViewModel_HiltModules {
  private ProductsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public abstract ViewModel binds(ProductsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductsViewModel.class)
    public static boolean provide() {
      // The value never changes; each call returns the same constant.
      return true;
    }
  }
}
