/*
 * Holds the fiscal view model's fully qualified class name, matching the lazy class key of
 * BindsModule's binds.
 */
package ir.talsarex.feature.fiscal;

public final class YearClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.fiscal.YearClosingViewModel";

  static YearClosingViewModel keepFieldType;

  private YearClosingViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
