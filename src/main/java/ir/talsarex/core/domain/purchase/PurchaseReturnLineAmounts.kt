/*
 * Per-line return result: quantity plus its net and tax rial shares.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.domain.inventory.Quantity

data class PurchaseReturnLineAmounts(
    val purchaseLineId: String,
    val productId: String,
    val quantity: Quantity,
    val amountRial: Long,
    val taxRial: Long,
)
