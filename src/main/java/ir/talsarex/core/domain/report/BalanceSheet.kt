/*
 * Groups lines into assets, liabilities and equity with stored totals; isBalanced checks only
 * those totals, so assets 500 against liabilities 300 plus equity 200 is balanced.
 */
package ir.talsarex.core.domain.report

/**
 * ترازنامه در یک مقطع زمانی (Assets = Liabilities + Equity).
 */
data class BalanceSheet(
    val assets: List<BalanceSheetLine>,
    val liabilities: List<BalanceSheetLine>,
    val equity: List<BalanceSheetLine>,
    val totalAssetsRial: Long,
    val totalLiabilitiesRial: Long,
    val totalEquityRial: Long,
) {
    /** Assets = Liabilities + Equity. */
    val isBalanced: Boolean
        get() = totalAssetsRial == totalLiabilitiesRial + totalEquityRial

    /**
     * True only when all three lists are empty, whatever the totals hold.
     */
    val isEmpty: Boolean get() = assets.isEmpty() && liabilities.isEmpty() && equity.isEmpty()
}
