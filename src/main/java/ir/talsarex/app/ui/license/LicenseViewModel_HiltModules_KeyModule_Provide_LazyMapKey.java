/*
 * Holds LicenseViewModel's fully qualified name, the string form of the lazy class key used for
 * the KeyModule entry.
 */
package ir.talsarex.app.ui.license;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LicenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LicenseViewModel keepFieldType;

  private LicenseViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }

  public static String lazyClassKeyName = "ir.talsarex.app.ui.license.LicenseViewModel";
}
