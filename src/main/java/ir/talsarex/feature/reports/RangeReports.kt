package ir.talsarex.feature.reports

import ir.talsarex.core.domain.report.AgingReport
import ir.talsarex.core.domain.report.BalanceSheet
import ir.talsarex.core.domain.report.CashFlow
import ir.talsarex.core.domain.report.ProfitAndLoss
import ir.talsarex.core.domain.report.StockFlow
import ir.talsarex.core.domain.report.TrialBalance

/**
 * گزارش‌های محاسبه‌شده برای یک بازهٔ زمانی.
 */
internal data class RangeReports(
    val profitAndLoss: ProfitAndLoss,
    val balanceSheet: BalanceSheet,
    val receivables: AgingReport,
    val payables: AgingReport,
    val cashFlow: CashFlow,
    val stockFlow: StockFlow,
    val movements: TrialBalance,
)
