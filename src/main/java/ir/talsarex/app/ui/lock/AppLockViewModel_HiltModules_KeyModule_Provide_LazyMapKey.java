/*
 * Keeps the fully qualified name of AppLockViewModel as a string, used as the lazy class key for
 * the KeyModule provide entry.
 */
package ir.talsarex.app.ui.lock;

public final class AppLockViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.app.ui.lock.AppLockViewModel";

  /**
   * Typed reference to the key class.
   */
  static AppLockViewModel keepFieldType;

  private AppLockViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
