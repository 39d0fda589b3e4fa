/*
 * Holds one priced sale line as quote outputs it, with gross, discount, net and tax in rial.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.domain.inventory.Quantity

data class SaleLineAmounts(
    val productId: String,
    val quantity: Quantity,
    val unitPriceRial: Long,
    val grossRial: Long,
    val discountRial: Long,
    val netRial: Long,
    val taxRateBp: Int,
    val taxRial: Long,
)
