/*
 * Forwards each search text change to the view model's query handler.
 */
package ir.talsarex.feature.party

private class PartyQueryChangeReference(private val viewModel: PartyViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onQueryChange(value)
}
