/*
 * Stores the fully qualified class name used as KeyModule's lazy map key, beside a static field
 * typed to that class.
 */
package ir.talsarex.feature.products;

public final class ProductsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.products.ProductsViewModel";

  static ProductsViewModel keepFieldType;

  private ProductsViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
