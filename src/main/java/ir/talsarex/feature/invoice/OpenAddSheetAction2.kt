/*
 * Adapts InvoiceViewModel.openAddSheet to a no-argument callback, exactly as OpenAddSheetAction
 * does.
 */
package ir.talsarex.feature.invoice

internal class OpenAddSheetAction2(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openAddSheet()
    }
}
