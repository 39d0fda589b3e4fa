/*
 * Flat listing model for purchase invoices, where supplierName may be null.
 */
package ir.talsarex.core.domain.repository

data class PurchaseSummary(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val supplierName: String?,
    val totalRial: Long,
)
