/*
 * Declares two Dagger modules for PartyStatementViewModel. BindsModule puts the view model into a
 * map of ViewModel entries keyed by its class, and KeyModule puts true under that same key.
 */
package ir.talsarex.feature.party;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PartyStatementViewModel_HiltModules {
  private PartyStatementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * No body is needed: Dagger uses the PartyStatementViewModel binding itself as this map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PartyStatementViewModel.class)
    public abstract ViewModel binds(PartyStatementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PartyStatementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
