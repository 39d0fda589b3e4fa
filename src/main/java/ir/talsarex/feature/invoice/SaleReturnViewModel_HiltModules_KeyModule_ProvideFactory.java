/*
 * Factory for KeyModule's boolean map entry. get boxes the result of provide, which delegates to
 * KeyModule.provide and so always yields true.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;

public final class SaleReturnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SaleReturnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SaleReturnViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class creates the single shared instance the first time create reads it, and
     * class initialization makes that thread-safe.
     */
    static final SaleReturnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SaleReturnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
