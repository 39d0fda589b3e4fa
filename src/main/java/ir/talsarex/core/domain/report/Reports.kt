/*
 * Turns per-account net balances into a trial balance and a profit-and-loss statement. Both are
 * sorted by account code and totalled with overflow-checked addition.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.AccountType

/**
 * محاسباتِ گزارش‌گیری؛ همهٔ مبالغ بر حسب **ریال**.
 */
object Reports {

    /**
     * تراز آزمایشی: ماندهٔ خالصِ هر حساب (مثبت بدهکار، منفی بستانکار) در ستونِ خودش؛
     * حساب‌های با ماندهٔ **صفر** حذف و ردیف‌ها به ترتیبِ کدِ حساب مرتب می‌شوند.
     */
    fun trialBalance(balances: Map<Account, Long>): TrialBalance {
        // A positive net goes in the debit column. A negative net is flipped into the credit
        // column, so -500 becomes credit 500.
        val rows = balances
            .filterValues { it != 0L }
            .map { (account, net) ->
                if (net > 0) AccountBalance(account, debitRial = net, creditRial = 0)
                else AccountBalance(account, debitRial = 0, creditRial = -net)
            }
            .sortedBy { it.account.code }
        // addExact throws ArithmeticException on overflow instead of wrapping the totals.
        return TrialBalance(
            rows,
            rows.fold(0L) { acc, row -> Math.addExact(acc, row.debitRial) },
            rows.fold(0L) { acc, row -> Math.addExact(acc, row.creditRial) },
        )
    }

    /**
     * سود و زیان از مانده‌ها: حساب‌های درآمد (با علامتِ قرینه) و هزینه جدا، به ترتیبِ کد،
     * با جمعِ هر گروه.
     */
    fun profitAndLoss(balances: Map<Account, Long>): ProfitAndLoss {
        val revenue = mutableListOf<ProfitAndLossLine>()
        val expenses = mutableListOf<ProfitAndLossLine>()
        for ((account, net) in balances) {
            if (net == 0L) continue
            when (account.type) {
                // Revenue balances carry a credit, that is negative, sign, so they are negated to
                // show as positive amounts. For example, -1,000,000 becomes 1,000,000.
                AccountType.REVENUE -> revenue += ProfitAndLossLine(account, -net)
                // OTHER accounts are counted with expenses. All remaining types are left out of
                // the statement.
                AccountType.EXPENSE, AccountType.OTHER -> expenses += ProfitAndLossLine(account, net)
                else -> Unit
            }
        }
        // Sorting here makes the order of the lines independent of the map's iteration order.
        val revenues = revenue.filter { it.amountRial != 0L }.sortedBy { it.account.code }
        val costs = expenses.filter { it.amountRial != 0L }.sortedBy { it.account.code }
        return ProfitAndLoss(
            revenue = revenues,
            expenses = costs,
            revenueRial = revenues.fold(0L) { acc, line -> Math.addExact(acc, line.amountRial) },
            expenseRial = costs.fold(0L) { acc, line -> Math.addExact(acc, line.amountRial) },
        )
    }
}
