/*
 * Keeps the fully qualified name of LockSetupViewModel as a string, used as the lazy class key for
 * the KeyModule provide entry.
 */
package ir.talsarex.app.ui.lock;

public final class LockSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.app.ui.lock.LockSetupViewModel";

  /**
   * Typed reference to the key class.
   */
  static LockSetupViewModel keepFieldType;

  private LockSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
