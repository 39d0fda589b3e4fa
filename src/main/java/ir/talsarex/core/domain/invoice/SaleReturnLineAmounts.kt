package ir.talsarex.core.domain.invoice

import ir.talsarex.core.domain.inventory.Quantity

/**
 * The monetary footprint of one source sale line that is being returned.
 */
data class SaleReturnLineAmounts(
    val saleLineId: String,
    val productId: String,
    val quantity: Quantity,
    val amountRial: Long,
    val taxRial: Long,
    /** Cost of goods for this return's quantity. */
    val cogsRial: Long,
    /** Defective/damaged: VAT still reverses (the revenue is reversed), stock does not. */
    val defective: Boolean = false,
)
