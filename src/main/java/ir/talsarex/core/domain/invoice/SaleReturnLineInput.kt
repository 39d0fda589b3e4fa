/*
 * Names a sale line, returned quantity, and defective flag.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.domain.inventory.Quantity

data class SaleReturnLineInput(
    val saleLineId: String,
    val quantity: Quantity,
    val defective: Boolean = false,
)
