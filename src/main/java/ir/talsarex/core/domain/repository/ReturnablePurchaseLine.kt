/*
 * Pairs a purchase line's quantity and rial amounts with the quantity already returned, to bound
 * further returns.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.domain.inventory.Quantity

/** A purchase line with its cumulative purchase-return quantity. */
data class ReturnablePurchaseLine(
    val purchaseLineId: String,
    val productId: String,
    val productName: String,
    val quantity: Quantity,
    val returnedQuantity: Quantity,
    val netRial: Long,
    val taxRial: Long,
) {
    /**
     * Recomputed on each read; e.g. 10 bought, 4 returned gives 6.
     */
    val remainingQuantity: Quantity get() = Quantity(quantity.value - returnedQuantity.value)
}
