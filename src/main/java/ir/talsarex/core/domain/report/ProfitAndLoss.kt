/*
 * Holds a period's revenue and expense lines with their rial totals; profit is derived, and a zero
 * result counts as profit.
 */
package ir.talsarex.core.domain.report

/** صورتِ سود و زیانِ هر دوره: درآمدها منهای هزینه‌ها. */
data class ProfitAndLoss(
    val revenue: List<ProfitAndLossLine>,
    val expenses: List<ProfitAndLossLine>,
    val revenueRial: Long,
    val expenseRial: Long,
) {
    val profitRial: Long get() = revenueRial - expenseRial
    val isProfit: Boolean get() = profitRial >= 0
}
