/*
 * A requested return: which purchase line, and how much.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.domain.inventory.Quantity

data class PurchaseReturnLineInput(
    val purchaseLineId: String,
    val quantity: Quantity,
)
