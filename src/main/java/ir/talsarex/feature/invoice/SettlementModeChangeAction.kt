/*
 * Adapts InvoiceViewModel.onSettlementModeChange to a callback that forwards the chosen settlement
 * mode unchanged.
 */
package ir.talsarex.feature.invoice

internal class SettlementModeChangeAction(private val viewModel: InvoiceViewModel) : (SettlementMode) -> Unit {
    override fun invoke(value: SettlementMode) {
        viewModel.onSettlementModeChange(value)
    }
}
