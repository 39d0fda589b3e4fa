/*
 * Holds the class name that keys KeyModule's map entry, with a static field typed
 * InvoiceDetailViewModel that keeps that type referenced.
 */
package ir.talsarex.feature.invoice;

public final class InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.InvoiceDetailViewModel";

  static InvoiceDetailViewModel keepFieldType;

  private InvoiceDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
