/*
 * Immutable purchase return holding PurchaseReturnLineAmounts lines, Long totals and a
 * journalEntryId; supplierPartyId is the only nullable field.
 */
package ir.talsarex.core.domain.purchase

data class PurchaseReturn(
    val id: String,
    val number: Long,
    val occurredAtUtc: Long,
    val purchaseInvoiceId: String,
    val supplierPartyId: String?,
    val lines: List<PurchaseReturnLineAmounts>,
    val amountRial: Long,
    val taxRial: Long,
    val inventoryValueRial: Long,
    val discrepancyRial: Long,
    val journalEntryId: String,
)
