package ir.talsarex.core.domain.report

/** One stocked product with its on-hand levels. */
data class InventoryItem(
    val productId: String,
    val name: String,
    val unit: String,
    val quantityThousandths: Long,
    val valueRial: Long,
    val averageRial: Long?,
    val belowMinimum: Boolean,
    val archived: Boolean = false,
)
