/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. get() boxes the result of provide(),
 * which delegates to KeyModule, and create() returns one shared instance.
 */
package ir.talsarex.feature.purchase;

import dagger.internal.Factory;

public final class PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PurchaseReturnViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built only when create() first touches this holder, relying on the JVM's class
   * initialization.
   */
  private static final class InstanceHolder {
    static final PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PurchaseReturnViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
