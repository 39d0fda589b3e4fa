/*
 * Holds the class name that keys BindsModule's map entry, with a static field typed
 * InvoiceDetailViewModel that keeps that type referenced.
 */
package ir.talsarex.feature.invoice;

public final class InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.InvoiceDetailViewModel";

  static InvoiceDetailViewModel keepFieldType;

  private InvoiceDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
