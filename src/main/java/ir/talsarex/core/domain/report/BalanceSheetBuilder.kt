/*
 * Turns cumulative account balances into balance-sheet sections for assets, liabilities and
 * equity. Zero balances are dropped, each section is sorted by account code, and liability and
 * equity amounts have their sign flipped. The period profit is added to equity, and each section
 * is totalled with overflow-checked addition.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.AccountType

/**
 * Builds the [BalanceSheet] from cumulative account balances.
 */
object BalanceSheetBuilder {

    /**
     * Folds the cumulative balances of [balances] into a balance sheet.
     * Zero-balance accounts are omitted; accounts outside assets, liabilities
     * and equity appear only through the profit line taken from
     * [Reports.profitAndLoss].
     */
    fun build(balances: Map<Account, Long>): BalanceSheet {
        // The `!!` cannot fail because every line here is built from a map key. A balance of 0 is
        // filtered out before it becomes a row.
        val assets = balances
            .filterKeys { it.type == AccountType.ASSET }
            .filterValues { it != 0L }
            .map { (account, rial) -> BalanceSheetLine(account, rial) }
            .sortedBy { it.account!!.code }

        // Liability and equity balances are negated so they show as positive amounts.
        val liabilities = balances
            .filterKeys { it.type == AccountType.LIABILITY }
            .filterValues { it != 0L }
            .map { (account, rial) -> BalanceSheetLine(account, -rial) }
            .sortedBy { it.account!!.code }

        // A stored equity balance of -500 becomes a row showing 500.
        val equity = balances
            .filterKeys { it.type == AccountType.EQUITY }
            .filterValues { it != 0L }
            .map { (account, rial) -> BalanceSheetLine(account, -rial) }
            .sortedBy { it.account!!.code }

        // A non-zero profit of the period is added to equity as a line without an account.
        val profit = Reports.profitAndLoss(balances).profitRial
        // The profit line is appended after the sorted equity rows, so it always comes last. A
        // profit of exactly zero adds no row.
        val equityWithPeriod = if (profit != 0L) {
            equity + BalanceSheetLine(account = null, amountRial = profit)
        } else {
            equity
        }

        // `addExact` throws `ArithmeticException` on overflow instead of wrapping to a wrong
        // total.
        return BalanceSheet(
            assets = assets,
            liabilities = liabilities,
            equity = equityWithPeriod,
            totalAssetsRial = assets.fold(0L) { sum, line -> Math.addExact(sum, line.amountRial) },
            totalLiabilitiesRial = liabilities.fold(0L) { sum, line -> Math.addExact(sum, line.amountRial) },
            totalEquityRial = equityWithPeriod.fold(0L) { sum, line -> Math.addExact(sum, line.amountRial) },
        )
    }
}
