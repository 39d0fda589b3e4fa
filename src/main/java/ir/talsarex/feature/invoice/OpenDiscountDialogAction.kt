/*
 * Adapts InvoiceViewModel.openDiscountDialog to a no-argument callback holding the view model.
 */
package ir.talsarex.feature.invoice

internal class OpenDiscountDialogAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openDiscountDialog()
    }
}
