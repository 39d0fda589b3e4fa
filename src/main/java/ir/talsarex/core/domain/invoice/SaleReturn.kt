/*
 * Records a return against a sale invoice: returned lines, net and tax totals, refund, cost and
 * journal entry.
 */
package ir.talsarex.core.domain.invoice

data class SaleReturn(
    val id: String,
    val number: Long,
    val occurredAtUtc: Long,
    val saleInvoiceId: String,
    val customerPartyId: String?,
    val lines: List<SaleReturnLineAmounts>,
    val amountRial: Long,
    val taxRial: Long,
    val refund: SaleReturnRefund,
    val cogsRial: Long,
    val journalEntryId: String
)
