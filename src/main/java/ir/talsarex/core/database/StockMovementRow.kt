package ir.talsarex.core.database

/**
 * Projection of one stock ledger row joined with its product's name and
 * unit. Negative [quantityDeltaThousandths] is a stock outflow.
 */
data class StockMovementRow(
    val productId: String,
    val productName: String,
    val unit: String,
    val occurredAtUtc: Long,
    val quantityBeforeThousandths: Long,
    val quantityDeltaThousandths: Long,
)
