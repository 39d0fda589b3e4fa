/*
 * Holds LicenseStatusViewModel's fully qualified name, the string form of the lazy class key used
 * for the KeyModule map entry.
 */
package ir.talsarex.app.ui.license;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LicenseStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LicenseStatusViewModel keepFieldType;

  private LicenseStatusViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }

  public static String lazyClassKeyName = "ir.talsarex.app.ui.license.LicenseStatusViewModel";
}
