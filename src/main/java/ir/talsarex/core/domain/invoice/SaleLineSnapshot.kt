package ir.talsarex.core.domain.invoice

import ir.talsarex.core.domain.inventory.Quantity

/**
 * One line of the original sale, together with the quantity and money that
 * have already been returned against it.  The four `alreadyReturned*` fields
 * are cumulative totals across earlier returns, so the remaining allocatable
 * amounts can be computed from this snapshot alone.
 */
data class SaleLineSnapshot(
    val id: String,
    val productId: String,
    val quantity: Quantity,
    val netRial: Long,
    val taxRial: Long,
    val cogsRial: Long,
    val alreadyReturnedQuantity: Quantity = Quantity(0L),
    val alreadyReturnedNetRial: Long = 0L,
    val alreadyReturnedTaxRial: Long = 0L,
    val alreadyReturnedCogsRial: Long = 0L
)
