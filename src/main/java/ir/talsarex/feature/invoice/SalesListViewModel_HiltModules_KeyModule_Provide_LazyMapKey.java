/*
 * Stores the SalesListViewModel class name as a string, so the lazy class key can match this entry
 * without loading the class.
 */
package ir.talsarex.feature.invoice;

public final class SalesListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.SalesListViewModel";

  static SalesListViewModel keepFieldType;

  private SalesListViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
