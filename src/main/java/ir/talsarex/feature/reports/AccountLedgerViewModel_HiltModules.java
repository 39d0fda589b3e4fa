/*
 * Registers AccountLedgerViewModel in two Dagger map multibindings, each keyed lazily by its
 * class. KeyModule adds a constant true entry that marks the class as present, and BindsModule
 * maps the same key to the view model itself, typed as ViewModel.
 */
package ir.talsarex.feature.reports;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AccountLedgerViewModel_HiltModules {
  private AccountLedgerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AccountLedgerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AccountLedgerViewModel.class)
    public abstract ViewModel binds(AccountLedgerViewModel vm);
  }
}
