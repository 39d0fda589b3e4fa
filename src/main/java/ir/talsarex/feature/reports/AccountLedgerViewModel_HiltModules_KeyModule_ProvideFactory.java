/*
 * Dagger factory for KeyModule's map entry. Both get() and provide() delegate to
 * KeyModule.provide(), which always returns true, and create() hands out one shared instance.
 */
package ir.talsarex.feature.reports;

import dagger.internal.Factory;

public final class AccountLedgerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AccountLedgerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AccountLedgerViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class that creates the shared factory only when create() first touches it.
   */
  private static final class InstanceHolder {
    static final AccountLedgerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AccountLedgerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
