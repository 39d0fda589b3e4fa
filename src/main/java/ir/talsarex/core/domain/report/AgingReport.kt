/*
 * Holds one side's aging rows as of one instant, with per-bucket and overall totals stored rather
 * than recomputed.
 */
package ir.talsarex.core.domain.report

/**
 * گزارش سِن بدهی (یک طرف) در یک مقطع زمانی.
 */
data class AgingReport(
    val side: AgingSide,
    val asOfUtc: Long,
    val rows: List<AgingRow>,
    /** جمع هر خانه روی همه‌ی طرف‌حساب‌ها. */
    val totals: Map<AgeBucket, Long>,
    val totalRial: Long,
) {
    val isEmpty: Boolean get() = rows.isEmpty()
}
