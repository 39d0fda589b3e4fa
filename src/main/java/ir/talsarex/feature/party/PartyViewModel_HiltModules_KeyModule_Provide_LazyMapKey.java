/*
 * Holds the PartyViewModel class name as a string key for the KeyModule map entry, so lookups need
 * not load the class.
 */
package ir.talsarex.feature.party;

public final class PartyViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "ir.talsarex.feature.party.PartyViewModel";

  static PartyViewModel keepFieldType;

  private PartyViewModel_HiltModules_KeyModule_Provide_LazyMapKey() {
  }
}
