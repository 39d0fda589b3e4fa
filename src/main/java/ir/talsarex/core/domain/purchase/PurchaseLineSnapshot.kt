/*
 * Immutable purchase-line record; the three alreadyReturned fields default to Quantity(0) and 0,
 * so callers may omit them when nothing is recorded.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.domain.inventory.Quantity

data class PurchaseLineSnapshot(
    val id: String,
    val productId: String,
    val quantity: Quantity,
    val netRial: Long,
    val taxRial: Long,
    val alreadyReturnedQuantity: Quantity = Quantity(0),
    val alreadyReturnedNetRial: Long = 0,
    val alreadyReturnedTaxRial: Long = 0,
)
