/*
 * Adapts InvoiceViewModel.openCustomerPicker to a no-argument callback holding the view model.
 */
package ir.talsarex.feature.invoice

internal class OpenCustomerPickerAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openCustomerPicker()
    }
}
