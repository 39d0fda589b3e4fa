/*
 * Supplies the fully qualified ReportsViewModel class name that keys BindsModule's lazy map entry
 * by string.
 */
package ir.talsarex.feature.reports;

public final class ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.reports.ReportsViewModel";

  static ReportsViewModel keepFieldType;

  private ReportsViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
