/*
 * One product line of a sales draft, with Long quantity, stock and discount.
 */
package ir.talsarex.core.domain.invoice

data class SalesDraftLine(
    val productId: String,
    val name: String,
    val unit: String,
    val quantityThousandths: Long,
    val unitPriceRial: Long,
    val stockThousandths: Long,
    val lineDiscountRial: Long = 0
)
