/*
 * Holds one party id together with its Long balance value.
 */
package ir.talsarex.core.database

data class PartyBalanceRow(val partyId: String, val balance: Long)
