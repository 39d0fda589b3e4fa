/*
 * Stored purchase invoice: numbered within a fiscal year, with line amounts, totals, payment and
 * its journal entry.
 */
package ir.talsarex.core.domain.purchase

data class PurchaseInvoice(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val supplierPartyId: String?,
    val lines: List<PurchaseLineAmounts>,
    val totals: PurchaseTotals,
    val paidRial: Long,
    val journalEntryId: String,
)
