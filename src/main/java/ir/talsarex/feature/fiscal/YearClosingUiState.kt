/*
 * Holds the year-closing screen's state as one immutable value, and derives the profit figure and
 * the flags that allow the close and reopen actions.
 */
package ir.talsarex.feature.fiscal

import ir.talsarex.core.domain.accounting.FiscalPeriod
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus

data class YearClosingUiState(
    val loading: Boolean = true,
    val fiscalYear: Int = 0,
    val status: FiscalPeriodStatus = FiscalPeriodStatus.OPEN,
    val closedAtUtc: Long? = null,
    val revenueRial: Long = 0,
    val expenseRial: Long = 0,
    val periods: List<FiscalPeriod> = emptyList(),
    val dialog: YearDialog = YearDialog.NONE,
    val saving: Boolean = false,
) {
    val profitRial: Long get() = revenueRial - expenseRial
    /**
     * Closing is refused while loading (the year is not known yet) or a save runs, or when the
     * year is already closed or closing, so any other status allows it.
     */
    val canClose: Boolean get() = !loading && !saving && status != FiscalPeriodStatus.CLOSED && status != FiscalPeriodStatus.CLOSING
    /**
     * Only a closed year with no save in progress can be reopened.
     */
    val canReopen: Boolean get() = !saving && status == FiscalPeriodStatus.CLOSED
}
