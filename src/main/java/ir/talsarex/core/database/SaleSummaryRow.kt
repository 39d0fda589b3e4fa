package ir.talsarex.core.database

/**
 * Read-only summary of a sale invoice, for the "فروش ثبت‌شده" list.
 */
data class SaleSummaryRow(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val customerName: String?,
    val totalRial: Long,
)
