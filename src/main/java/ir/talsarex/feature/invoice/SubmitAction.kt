/*
 * Adapts InvoiceViewModel.submit to a no-argument callback holding the view model.
 */
package ir.talsarex.feature.invoice

private class SubmitAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
