/*
 * Immutable input for returning lines against the purchase invoice named by purchaseInvoiceId.
 */
package ir.talsarex.core.domain.purchase

data class NewPurchaseReturn(
    val id: String,
    val occurredAtUtc: Long,
    val purchaseInvoiceId: String,
    val lines: List<PurchaseReturnLineInput>,
    val createdBy: String? = null
)
