/*
 * Holds one purchase line as raw text and recomputes the parsed values each time they are read.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.common.PersianNumbers

data class PurchaseLineDraft(
    val productId: String,
    val name: String,
    val unit: String,
    val quantityText: String,
    val priceTomanText: String,
    val stockThousandths: Long,
    val lineDiscountTomanText: String = "",
) {
    /**
     * A parsed quantity of zero or less becomes null.
     */
    val quantityThousandths: Long? get() = PersianNumbers.parseQuantity(quantityText)?.takeIf { it > 0 }
    val unitPriceRial: Long? get() = priceTomanText.toRialOrNull()?.takeIf { it > 0 }
    /**
     * Unlike the unit price, no positive-only filter is applied here.
     */
    val lineDiscountRial: Long? get() = lineDiscountTomanText.toRialOrNull()
}
