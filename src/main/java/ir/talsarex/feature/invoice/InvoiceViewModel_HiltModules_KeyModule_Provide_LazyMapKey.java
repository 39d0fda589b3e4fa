/*
 * Holds the class name that keys KeyModule's map entry, plus a static field typed InvoiceViewModel
 * that keeps that type referenced.
 */
package ir.talsarex.feature.invoice;

public final class InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.invoice.InvoiceViewModel";

  static InvoiceViewModel keepFieldType;

  private InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
