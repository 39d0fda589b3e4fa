/*
 * Records WastageViewModel's fully qualified name as BindsModule's lazy map key, with a static
 * field typed to that class.
 */
package ir.talsarex.feature.products;

public final class WastageViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.products.WastageViewModel";

  static WastageViewModel keepFieldType;

  private WastageViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
