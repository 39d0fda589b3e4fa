/*
 * Supplies the constant true that the PartyStatementViewModel key module contributes to a
 * class-keyed map, always through one shared instance.
 */
package ir.talsarex.feature.party;

import dagger.internal.Factory;

public final class PartyStatementViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PartyStatementViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PartyStatementViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: INSTANCE is created when create() first touches this class, and class
   * initialization guarantees it is created once.
   */
  private static final class InstanceHolder {
    static final PartyStatementViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartyStatementViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
