/*
 * Holds the TaxRateViewModel class name as a string key for the KeyModule map entry, so lookups
 * need not load the class.
 */
package ir.talsarex.feature.invoice;

public final class TaxRateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.TaxRateViewModel";

  static TaxRateViewModel keepFieldType;

  private TaxRateViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
