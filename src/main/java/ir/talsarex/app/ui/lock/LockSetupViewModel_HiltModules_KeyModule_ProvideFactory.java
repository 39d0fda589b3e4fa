/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean, so get always yields true. create
 * returns one shared instance, built by the nested holder class the first time it is read.
 */
package ir.talsarex.app.ui.lock;

import dagger.internal.Factory;

public final class LockSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LockSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LockSetupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final LockSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LockSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
