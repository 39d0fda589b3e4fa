/*
 * Adapts InvoiceViewModel.openNewCustomer to a no-argument callback holding the view model.
 */
package ir.talsarex.feature.invoice

internal class OpenNewCustomerAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openNewCustomer()
    }
}
