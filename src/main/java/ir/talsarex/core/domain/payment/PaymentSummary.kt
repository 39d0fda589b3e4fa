package ir.talsarex.core.domain.payment

/**
 * Read-only projection of a payment: header fields plus the counterparty name,
 * resolved for display.
 */
data class PaymentSummary(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val partyName: String,
    val direction: PaymentDirection,
    val method: PaymentMethod,
    val amountRial: Long,
)
