/*
 * Records PurchaseViewModel's fully qualified name as BindsModule's lazy map key, beside a static
 * field typed to that class.
 */
package ir.talsarex.feature.purchase;

public final class PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.purchase.PurchaseViewModel";

  static PurchaseViewModel keepFieldType;

  private PurchaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
