package ir.talsarex.core.domain.payment

/**
 * Input for recording a manual count of one money place: [countedRial] is the real amount found
 * in the place picked by [method].
 */
data class NewCashCount(
    val id: String,
    val occurredAtUtc: Long,
    val method: PaymentMethod,
    val countedRial: Long,
    val description: String? = null,
    val createdBy: String? = null,
)
