/*
 * Records a cash count: book versus counted rial, their difference, and the linked journal entry
 * id.
 */
package ir.talsarex.core.domain.payment

data class CashCount(
    val id: String,
    val number: Long,
    val occurredAtUtc: Long,
    val method: PaymentMethod,
    val bookRial: Long,
    val countedRial: Long,
    val differenceRial: Long,
    val description: String?,
    val journalEntryId: String,
)
