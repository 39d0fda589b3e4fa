/*
 * Compact sale row that recentSales returns for picking a sale to return.
 */
package ir.talsarex.core.domain.repository

data class SaleSummary(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val customerName: String?,
    val totalRial: Long,
)
