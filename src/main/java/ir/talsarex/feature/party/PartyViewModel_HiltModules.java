/*
 * Declares two Dagger modules for PartyViewModel. BindsModule puts the view model into a map of
 * ViewModel entries keyed by its class, and KeyModule puts true under the same key.
 */
package ir.talsarex.feature.party;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartyViewModel_HiltModules {
  private PartyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger takes the PartyViewModel binding itself as this map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PartyViewModel.class)
    public abstract ViewModel binds(PartyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartyViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
