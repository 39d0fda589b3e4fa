package ir.talsarex.core.domain.inventory

/**
 * ردیف حرکت موجودی.
 *
 * هر حرکت، حالت قبل از اعمال و مقدار تغییر را ذخیره می‌کند.
 */
data class StockMovement(
    val id: String,
    val productId: String,
    val type: StockMovementType,
    val quantityBefore: Quantity,
    val valueBeforeRial: Long,
    val quantityDelta: Quantity,
    val valueDeltaRial: Long,
    val averageAfterRial: Long?,
    /** برای حرکت‌های خروجی، COGS تخصیصی. */
    val cogsAllocatedRial: Long,
    val occurredAtUtc: Long,
    val createdAtUtc: Long,
    val refType: String? = null,
    val refId: String? = null,
)
