/*
 * Supplies the constant true that the TaxRateViewModel key module contributes to a class-keyed
 * map, always through one shared instance.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;

public final class TaxRateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TaxRateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TaxRateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created on the first call to create(), and class initialization
   * ensures it is created once.
   */
  private static final class InstanceHolder {
    static final TaxRateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TaxRateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
