/*
 * Adapts InvoiceViewModel.closeCustomerPicker to a no-argument callback holding the view model.
 */
package ir.talsarex.feature.invoice

internal class CloseCustomerPickerAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeCustomerPicker()
    }
}
