/*
 * Adapts a ReportsViewModel into a (ReportPeriod) -> Unit callback, and each invocation passes the
 * given period unchanged to onPeriodChange.
 */
package ir.talsarex.feature.reports

import ir.talsarex.core.domain.report.ReportPeriod

/**
 * Bound reference to [ReportsViewModel.onPeriodChange].
 */
internal class OnPeriodChangeReference(
    private val viewModel: ReportsViewModel,
) : (ReportPeriod) -> Unit {
    override fun invoke(reportPeriod: ReportPeriod) {
        viewModel.onPeriodChange(reportPeriod)
    }
}
