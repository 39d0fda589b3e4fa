/*
 * Holds the class name that keys BindsModule's map entry, with a static field typed
 * SalesListViewModel that keeps that type referenced.
 */
package ir.talsarex.feature.invoice;

public final class SalesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.SalesListViewModel";

  static SalesListViewModel keepFieldType;

  private SalesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
