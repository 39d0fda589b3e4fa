/*
 * Records PurchaseReturnViewModel's fully qualified name as KeyModule's lazy map key, with a
 * static field typed to that class.
 */
package ir.talsarex.feature.purchase;

public final class PurchaseReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.purchase.PurchaseReturnViewModel";

  static PurchaseReturnViewModel keepFieldType;

  private PurchaseReturnViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
