/*
 * The closing position is recomputed on every read, for example 1,000 + 300 − 200 = 1,100.
 */
package ir.talsarex.core.domain.report

/**
 * The cash-flow report: money in, money out and the closing position,
 * per money account and over the whole range.
 */
data class CashFlow(
    val range: ReportRange,
    val accounts: List<CashFlowAccount>,
    val lines: List<CashFlowLine>,
    val openingRial: Long,
    val inRial: Long,
    val outRial: Long,
) {
    val closingRial: Long get() = openingRial + inRial - outRial

    /**
     * A report can be empty yet still have a non-zero opening.
     */
    val isEmpty: Boolean get() = lines.isEmpty()
}
