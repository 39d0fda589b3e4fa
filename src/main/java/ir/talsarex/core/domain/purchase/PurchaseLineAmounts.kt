/*
 * Immutable per-line record pairing a product id and Quantity with Long rial amounts and an Int
 * tax rate; equality compares every field.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.domain.inventory.Quantity

data class PurchaseLineAmounts(
    val productId: String,
    val quantity: Quantity,
    val unitPriceRial: Long,
    val grossRial: Long,
    val discountRial: Long,
    val netRial: Long,
    val taxRateBp: Int,
    val taxRial: Long,
    val inventoryValueRial: Long,
)
