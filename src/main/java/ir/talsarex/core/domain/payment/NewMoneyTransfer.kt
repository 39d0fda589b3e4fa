package ir.talsarex.core.domain.payment

/**
 * Input for moving money from one place to another, for example cash to bank or back. The amount
 * leaves the [from] place and arrives at the [to] place; no party is involved.
 */
data class NewMoneyTransfer(
    val id: String,
    val occurredAtUtc: Long,
    val from: PaymentMethod,
    val to: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
    val createdBy: String? = null,
)
