/*
 * Builds the home-screen summary from balances already totalled per account, deriving only today's
 * net sales and the month's profit, via Reports.profitAndLoss; every other input passes through
 * unchanged.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/** Pure dashboard summarization over pre-aggregated account balances. */
object Dashboard {
  fun build(
    today: Map<Account, Long>,
    todayInvoiceCount: Int,
    month: Map<Account, Long>,
    cashAndBankRial: Long,
    receivableRial: Long,
    payableRial: Long,
    lowStockCount: Int,
    hasAnyDocument: Boolean,
  ): DashboardSummary {
    // Sales accounts carry credit balances; the negated sum is the day's net sales.
    var sales = 0L
    for (account in SALES_ACCOUNTS) {
      // Accounts absent from the map count as zero, and addExact throws on Long overflow instead
      // of wrapping; balances of -500 and 100 sum to -400, reported as 400.
      sales = Math.addExact(sales, today[account] ?: 0L)
    }
    return DashboardSummary(
      todaySalesRial = Math.negateExact(sales),
      todayInvoiceCount = todayInvoiceCount,
      monthProfitRial = Reports.profitAndLoss(month).profitRial,
      cashAndBankRial = cashAndBankRial,
      receivableRial = receivableRial,
      payableRial = payableRial,
      lowStockCount = lowStockCount,
      hasAnyDocument = hasAnyDocument,
    )
  }

  /**
   * Returns and discounts are summed with goods and services, so their balances net into today's
   * sales.
   */
  val SALES_ACCOUNTS = listOf(
    Account.SALES_GOODS, Account.SALES_SERVICES, Account.SALES_RETURNS, Account.SALES_DISCOUNTS
  )
}
