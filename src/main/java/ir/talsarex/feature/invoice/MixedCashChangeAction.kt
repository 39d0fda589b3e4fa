/*
 * Adapts InvoiceViewModel.onMixedCashChange to a callback forwarding the raw cash text.
 */
package ir.talsarex.feature.invoice

internal class MixedCashChangeAction(private val viewModel: InvoiceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onMixedCashChange(value)
    }
}
