/*
 * Holds the same class-name string for KeyModule's provide binding, keyed by YearClosingViewModel.
 */
package ir.talsarex.feature.fiscal;

public final class YearClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.fiscal.YearClosingViewModel";

  static YearClosingViewModel keepFieldType;

  private YearClosingViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
