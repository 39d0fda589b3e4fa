/*
 * Supplies the constant true that the SalesListViewModel key module contributes to a class-keyed
 * map, always through one shared instance.
 */
package ir.talsarex.feature.invoice;

import dagger.internal.Factory;

public final class SalesListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SalesListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SalesListViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is built only when create() first touches this class, and class
   * initialization runs that construction once.
   */
  private static final class InstanceHolder {
    static final SalesListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SalesListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
