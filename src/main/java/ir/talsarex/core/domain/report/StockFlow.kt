/*
 * Per-product stock flow for one report range, with totals in thousandths.
 */
package ir.talsarex.core.domain.report

data class StockFlow(
    val range: ReportRange,
    val rows: List<StockFlowRow>,
    val totalInThousandths: Long,
    val totalOutThousandths: Long,
) {
    fun isEmpty(): Boolean = rows.isEmpty()
}
