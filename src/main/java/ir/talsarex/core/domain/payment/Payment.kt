package ir.talsarex.core.domain.payment

/**
 * A recorded customer/supplier payment — the operational record as opposed to the journal entry.
 *
 * [journalEntryId] links back to its ledger posting.
 */
data class Payment(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val partyId: String,
    val direction: PaymentDirection,
    val method: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
    val journalEntryId: String,
)
