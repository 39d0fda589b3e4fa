package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/**
 * One balance-sheet row: an account and its balance. The equity line for the
 * profit of the period carries a null [account] and an [amountRial] equal to
 * the profit from [Reports.profitAndLoss].
 */
data class BalanceSheetLine(
    val account: Account?,
    val amountRial: Long,
)
