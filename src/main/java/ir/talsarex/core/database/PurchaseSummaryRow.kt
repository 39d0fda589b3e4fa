/*
 * Plain query result row for purchase listings, where supplierName may be null.
 */
package ir.talsarex.core.database

data class PurchaseSummaryRow(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val supplierName: String?,
    val totalRial: Long
)
