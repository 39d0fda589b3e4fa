/*
 * Pairs a sale line's quantity and rial amounts with its cumulative returned quantity.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.domain.inventory.Quantity

/** A sale line with its cumulative returned quantity. */
data class ReturnableSaleLine(
    val saleLineId: String,
    val productId: String,
    val productName: String,
    val quantity: Quantity,
    val returnedQuantity: Quantity,
    val netRial: Long,
    val taxRial: Long,
) {
    /**
     * Recomputed on each read; e.g. 5 sold, 2 returned gives 3.
     */
    val remainingQuantity: Quantity get() = Quantity(quantity.value - returnedQuantity.value)
}
