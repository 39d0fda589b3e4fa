/*
 * Carries the data needed to record a new wastage of one product.
 */
package ir.talsarex.core.domain.inventory

data class NewWastage(
    val id: String,
    val productId: String,
    val quantity: Quantity,
    val occurredAtUtc: Long,
    val reason: String? = null,
    val createdBy: String? = null,
)
