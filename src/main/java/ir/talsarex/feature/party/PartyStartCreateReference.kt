/*
 * Callback that starts creating a new party on the view model.
 */
package ir.talsarex.feature.party

private class PartyStartCreateReference(private val viewModel: PartyViewModel) : () -> Unit {
    override fun invoke() = viewModel.startCreate()
}
