/*
 * Exposes the ledger view model's openRangeDialog as a no-argument callback that keeps the view
 * model as its bound receiver.
 */
package ir.talsarex.feature.reports

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to AccountLedgerViewModel.openRangeDialog.
private class AccountLedgerOpenRangeDialog(viewModel: Any) :
    FunctionReferenceImpl(0, viewModel, AccountLedgerViewModel::class.java, "openRangeDialog", "openRangeDialog()V", 0),
    () -> Any? {
    /**
     * Every call goes to the same receiver instance given at construction.
     */
    override fun invoke() {
        (receiver as AccountLedgerViewModel).openRangeDialog()
    }
}
