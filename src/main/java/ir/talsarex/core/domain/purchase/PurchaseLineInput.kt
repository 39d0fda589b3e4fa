/*
 * Immutable input for one purchase line; lineDiscountRial defaults to 0, so callers may omit it.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.domain.inventory.Quantity

data class PurchaseLineInput(
    val productId: String,
    val quantity: Quantity,
    val unitPriceRial: Long,
    val lineDiscountRial: Long = 0,
)
