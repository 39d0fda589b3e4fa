/*
 * Stores the fully qualified name used as the lazy key for the BindsModule entry, and a field
 * typed as the view model.
 */
package ir.talsarex.feature.payment;

public final class ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.payment.ExpenseViewModel";

  static ExpenseViewModel keepFieldType;

  private ExpenseViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
