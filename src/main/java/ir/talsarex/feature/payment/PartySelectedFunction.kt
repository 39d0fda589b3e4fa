/*
 * Passes a selected party, which may be null, to PaymentViewModel.onPartySelected.
 */
package ir.talsarex.feature.payment

private class PartySelectedFunction(private val viewModel: PaymentViewModel) : (String?) -> Unit {
    override fun invoke(party: String?) = viewModel.onPartySelected(party)
}
