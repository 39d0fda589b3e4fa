/*
 * Passes each party search query, unchanged, to PaymentViewModel.onPartyQueryChange as a callback.
 */
package ir.talsarex.feature.payment

private class PartyQueryChangeFunction(private val viewModel: PaymentViewModel) : (String) -> Unit {
    override fun invoke(query: String) = viewModel.onPartyQueryChange(query)
}
