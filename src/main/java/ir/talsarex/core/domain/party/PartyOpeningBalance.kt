package ir.talsarex.core.domain.party

/**
 * A party's starting balance in rial. [amountRial] is expected to be positive; the
 * [direction] says which side of the ledger the party sits on.
 */
data class PartyOpeningBalance(
    val direction: OpeningBalanceDirection,
    val amountRial: Long,
)
