/*
 * Holds MainViewModel's fully qualified name, the string form of the lazy class key for the
 * KeyModule entry.
 */
package ir.talsarex.app.ui;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainViewModel keepFieldType;

  private MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }

  public static String lazyClassKeyName = "ir.talsarex.app.ui.MainViewModel";
}
