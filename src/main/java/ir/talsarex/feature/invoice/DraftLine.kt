package ir.talsarex.feature.invoice

/**
 * A draft line on the sale invoice. Monetary fields are in **rials** and quantities
 * are **thousandths**.
 */
data class DraftLine(
    val productId: String,
    val name: String,
    /** Unit symbol of the product. */
    val unit: String,
    val quantityThousandths: Long,
    val unitPriceRial: Long,
    val stockThousandths: Long,
    val lineDiscountRial: Long = 0,
)
