/*
 * Adapts InvoiceViewModel.onCustomerQueryChange to a callback forwarding each new customer search
 * text.
 */
package ir.talsarex.feature.invoice

internal class CustomerQueryChangeAction(private val viewModel: InvoiceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onCustomerQueryChange(value)
    }
}
