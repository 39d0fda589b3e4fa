/*
 * Adapts InvoiceViewModel.openAddSheet to a no-argument callback holding the view model.
 */
package ir.talsarex.feature.invoice

internal class OpenAddSheetAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openAddSheet()
    }
}
