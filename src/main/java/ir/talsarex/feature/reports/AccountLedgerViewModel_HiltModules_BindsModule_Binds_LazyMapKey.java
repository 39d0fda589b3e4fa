/*
 * Supplies the fully qualified class name that serves as the string key for BindsModule's lazy map
 * entry.
 */
package ir.talsarex.feature.reports;

public final class AccountLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.reports.AccountLedgerViewModel";

  static AccountLedgerViewModel keepFieldType;

  private AccountLedgerViewModel_HiltModules_BindsModule_Binds_LazyMapKey() {
  }
}
