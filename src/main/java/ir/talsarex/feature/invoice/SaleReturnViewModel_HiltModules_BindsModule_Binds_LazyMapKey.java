/*
 * Holds the class name that keys BindsModule's map entry, with a static field typed
 * SaleReturnViewModel that keeps that type referenced.
 */
package ir.talsarex.feature.invoice;

public final class SaleReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.SaleReturnViewModel";

  static SaleReturnViewModel keepFieldType;

  private SaleReturnViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
