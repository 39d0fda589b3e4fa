/*
 * Records WastageViewModel's fully qualified name as KeyModule's lazy map key, with a static field
 * typed to that class.
 */
package ir.talsarex.feature.products;

public final class WastageViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.products.WastageViewModel";

  static WastageViewModel keepFieldType;

  private WastageViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
