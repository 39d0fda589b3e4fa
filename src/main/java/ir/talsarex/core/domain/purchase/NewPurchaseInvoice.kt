/*
 * Immutable input for recording a purchase invoice in whole rials; discount and paid amount
 * default to zero.
 */
package ir.talsarex.core.domain.purchase

data class NewPurchaseInvoice(
    val id: String,
    val occurredAtUtc: Long,
    val supplierPartyId: String? = null,
    val lines: List<PurchaseLineInput>,
    val invoiceDiscountRial: Long = 0L,
    val taxRecoverable: Boolean = true,
    val paidRial: Long = 0L,
    val createdBy: String? = null
)
