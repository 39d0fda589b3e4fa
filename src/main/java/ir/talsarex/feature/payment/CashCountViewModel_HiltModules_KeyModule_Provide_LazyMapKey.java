/*
 * Stores the fully qualified name used as the lazy map key for the KeyModule entry, and a field
 * typed as the view model.
 */
package ir.talsarex.feature.payment;

public final class CashCountViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.payment.CashCountViewModel";

  static CashCountViewModel keepFieldType;

  private CashCountViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
