/*
 * Holds the view model's fully qualified class name, matching the lazy class key used by
 * BindsModule's binds.
 */
package ir.talsarex.feature.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.dashboard.DashboardViewModel";

  static DashboardViewModel keepFieldType;

  private DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
