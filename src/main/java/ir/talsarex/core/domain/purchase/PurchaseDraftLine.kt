/*
 * Holds one purchase form row as entered text, with stock kept in thousandths.
 */
package ir.talsarex.core.domain.purchase

data class PurchaseDraftLine(
    val productId: String,
    val name: String,
    val unit: String,
    val quantityText: String,
    val priceTomanText: String,
    val stockThousandths: Long,
    val lineDiscountTomanText: String = "",
)
