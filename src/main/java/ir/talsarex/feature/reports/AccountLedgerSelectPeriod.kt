/*
 * Wraps the ledger view model so that its selectPeriod can be passed where a (ReportPeriod) ->
 * Unit callback is expected, with arity 1 and the view model as bound receiver.
 */
package ir.talsarex.feature.reports

import ir.talsarex.core.domain.report.ReportPeriod

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to AccountLedgerViewModel.selectPeriod.
private class AccountLedgerSelectPeriod(viewModel: Any) :
    FunctionReferenceImpl(1, viewModel, AccountLedgerViewModel::class.java, "selectPeriod", "selectPeriod(Lir/talsarex/core/domain/report/ReportPeriod;)V", 0),
    (ReportPeriod) -> Any? {
    /**
     * Casts the stored receiver back to the view model, and a receiver of any other type throws
     * ClassCastException.
     */
    override fun invoke(period: ReportPeriod) {
        (receiver as AccountLedgerViewModel).selectPeriod(period)
    }
}
