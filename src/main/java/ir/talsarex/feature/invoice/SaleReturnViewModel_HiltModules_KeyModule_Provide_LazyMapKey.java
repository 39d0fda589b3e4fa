/*
 * Holds the class name that keys KeyModule's map entry, with a static field typed
 * SaleReturnViewModel that keeps that type referenced.
 */
package ir.talsarex.feature.invoice;

public final class SaleReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.SaleReturnViewModel";

  static SaleReturnViewModel keepFieldType;

  private SaleReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
