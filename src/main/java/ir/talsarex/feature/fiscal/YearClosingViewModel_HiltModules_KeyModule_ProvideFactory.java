/*
 * Supplies the constant true that KeyModule binds for YearClosingViewModel, through one shared
 * factory instance.
 */
package ir.talsarex.feature.fiscal;

import dagger.internal.Factory;

public final class YearClosingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static YearClosingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The JVM loads InstanceHolder only on the first create call, so the single instance is built
    // lazily and exactly once.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return YearClosingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final YearClosingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YearClosingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
