/*
 * Input for one sale line, priced in rial; the line discount defaults to zero.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.domain.inventory.Quantity

data class SaleLineInput(
    val productId: String,
    val quantity: Quantity,
    val unitPriceRial: Long,
    val lineDiscountRial: Long = 0L,
)
