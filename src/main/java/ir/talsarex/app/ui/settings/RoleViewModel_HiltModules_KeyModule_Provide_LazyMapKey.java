/*
 * Keeps the fully qualified name of RoleViewModel as a string, used as the lazy class key for the
 * KeyModule provide entry.
 */
package ir.talsarex.app.ui.settings;

public final class RoleViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.app.ui.settings.RoleViewModel";

  /**
   * Typed reference to the key class.
   */
  static RoleViewModel keepFieldType;

  private RoleViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
