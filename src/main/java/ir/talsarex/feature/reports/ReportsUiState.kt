package ir.talsarex.feature.reports

import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.report.AgingReport
import ir.talsarex.core.domain.report.AgingSide
import ir.talsarex.core.domain.report.BalanceSheet
import ir.talsarex.core.domain.report.CashFlow
import ir.talsarex.core.domain.report.InventoryReport
import ir.talsarex.core.domain.report.ProfitAndLoss
import ir.talsarex.core.domain.report.ReportPeriod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.report.StockFlow
import ir.talsarex.core.domain.report.TrialBalance

/** UI state of the reports screen. */
data class ReportsUiState(
    val loading: Boolean = true,
    val fiscalYear: Int = 0,
    val availableYears: List<Int> = emptyList(),
    val trialBalance: TrialBalance? = null,
    val periodMovements: TrialBalance? = null,
    val balanceSheet: BalanceSheet? = null,
    val profitAndLoss: ProfitAndLoss? = null,
    val entries: List<JournalEntry> = emptyList(),
    // Both aging sides are held; [aging] picks one by [agingSide].
    val receivablesAging: AgingReport? = null,
    val payablesAging: AgingReport? = null,
    val agingSide: AgingSide = AgingSide.RECEIVABLE,
    // Time-range quick-filter; [visibleEntries] is filtered by [range].
    val period: ReportPeriod = ReportPeriod.THIS_MONTH,
    val range: ReportRange = ReportRange.ALL,
    val cashFlow: CashFlow? = null,
    val stockFlow: StockFlow? = null,
    val inventory: InventoryReport? = null,
    // Custom-range editor state.
    val customRangeOpen: Boolean = false,
    val startDate: String = "",
    val endDate: String = "",
    /** Set when the typed custom range is invalid. */
    val rangeInvalid: Boolean = false,
) {
    /** True once loading finished with no entries at all. */
    val isEmpty: Boolean get() = !loading && entries.isEmpty()

    /** The aging report for the selected [agingSide]. */
    val aging: AgingReport? get() = if (agingSide == AgingSide.RECEIVABLE) receivablesAging else payablesAging

    /** The [entries] inside the selected [range]. */
    val visibleEntries: List<JournalEntry> get() = entries.filter { range.contains(it.occurredAtUtc) }
}
