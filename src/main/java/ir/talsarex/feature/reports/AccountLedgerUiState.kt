package ir.talsarex.feature.reports

import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.report.AccountLedger
import ir.talsarex.core.domain.report.ReportPeriod
import ir.talsarex.core.domain.report.ReportRange

/** Ledger of a single account within a fiscal year and an optional date window. */
data class AccountLedgerUiState(
    val loading: Boolean = true,
    val account: Account? = null,
    val fiscalYear: Int = 0,
    val period: ReportPeriod = ReportPeriod.ALL,
    val customRange: ReportRange? = null,
    val customRangeOpen: Boolean = false,
    val startDate: String = "",
    val endDate: String = "",
    val rangeInvalid: Boolean = false,
    val ledger: AccountLedger? = null,
) {
    /** The custom window currently applied, if any. */
    val shownRange: ReportRange? get() = customRange
}
