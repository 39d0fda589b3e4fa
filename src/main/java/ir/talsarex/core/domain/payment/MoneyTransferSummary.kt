/*
 * Holds a money transfer's fields, minus the journal entry id, with the amount in rial.
 */
package ir.talsarex.core.domain.payment

data class MoneyTransferSummary(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val from: PaymentMethod,
    val to: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
)
