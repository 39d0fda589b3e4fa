/*
 * Stores the fully qualified name used as the lazy key for the BindsModule entry, and a field
 * typed as the view model.
 */
package ir.talsarex.feature.payment;

public final class TransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.payment.TransferViewModel";

  static TransferViewModel keepFieldType;

  private TransferViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
