/*
 * Holds the PartyStatementViewModel class name as a string key for the KeyModule map entry, so
 * lookups need not load the class.
 */
package ir.talsarex.feature.party;

public final class PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.party.PartyStatementViewModel";

  static PartyStatementViewModel keepFieldType;

  private PartyStatementViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
