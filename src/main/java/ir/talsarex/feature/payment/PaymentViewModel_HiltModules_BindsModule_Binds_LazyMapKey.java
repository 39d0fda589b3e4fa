/*
 * Stores the fully qualified name used as the lazy key for the BindsModule entry, and a field
 * typed as the view model.
 */
package ir.talsarex.feature.payment;

public final class PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.payment.PaymentViewModel";

  static PaymentViewModel keepFieldType;

  private PaymentViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
