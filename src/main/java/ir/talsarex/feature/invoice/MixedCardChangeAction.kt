/*
 * Adapts InvoiceViewModel.onMixedCardChange to a callback forwarding the raw card text.
 */
package ir.talsarex.feature.invoice

internal class MixedCardChangeAction(private val viewModel: InvoiceViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.onMixedCardChange(value)
    }
}
