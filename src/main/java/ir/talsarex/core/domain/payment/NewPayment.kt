package ir.talsarex.core.domain.payment

/**
 * Input for recording a payment.
 *
 * [direction] decides which party ledger settles: `RECEIVE` = money in from a customer,
 * `PAY` = money out to a supplier. [method] picks the money place (see [PaymentMethod]).
 */
data class NewPayment(
    val id: String,
    val occurredAtUtc: Long,
    val partyId: String,
    val direction: PaymentDirection,
    val method: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
    val createdBy: String? = null,
)
