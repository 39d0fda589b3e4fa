/*
 * Holds BackupViewModel's fully qualified name, the string form of the lazy class key for the
 * KeyModule entry.
 */
package ir.talsarex.app.ui.backup;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static BackupViewModel keepFieldType;

  private BackupViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }

  public static String lazyClassKeyName = "ir.talsarex.app.ui.backup.BackupViewModel";
}
