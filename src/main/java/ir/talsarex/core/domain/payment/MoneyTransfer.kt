package ir.talsarex.core.domain.payment

/**
 * A recorded transfer of rial between two payment methods, tied to its journal entry.
 */
data class MoneyTransfer(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val from: PaymentMethod,
    val to: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
    val journalEntryId: String,
)
