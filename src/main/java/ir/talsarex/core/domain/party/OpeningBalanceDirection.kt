/*
 * Tells opening-balance code which side of the ledger a party's starting amount falls on.
 */
package ir.talsarex.core.domain.party

/**
 * Which side of the books an opening balance sits on ([PartyOpeningEntries]):
 * - [RECEIVABLE] — the party owes the shop.
 * - [PAYABLE]    — the shop owes the party.
 */
enum class OpeningBalanceDirection {
    RECEIVABLE,
    PAYABLE,
}
