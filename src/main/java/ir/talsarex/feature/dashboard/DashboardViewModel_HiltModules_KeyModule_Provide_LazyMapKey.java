/*
 * Holds the same class-name string for KeyModule's provide binding, keyed by DashboardViewModel.
 */
package ir.talsarex.feature.dashboard;

public final class DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.dashboard.DashboardViewModel";

  static DashboardViewModel keepFieldType;

  private DashboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
