/*
 * One stock change for a product, with the quantity held before it.
 */
package ir.talsarex.core.domain.report

data class StockFlowMovement(
    val productId: String,
    val productName: String,
    val unit: String,
    val occurredAtUtc: Long,
    val quantityBeforeThousandths: Long,
    val quantityDeltaThousandths: Long,
)
