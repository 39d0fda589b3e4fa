/*
 * Adapts InvoiceViewModel.openAddSheet to a no-argument callback for the add button below the
 * lines, exactly as OpenAddSheetAction does for the empty state.
 */
package ir.talsarex.feature.invoice

internal class OpenAddSheetBelowLinesAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openAddSheet()
    }
}
