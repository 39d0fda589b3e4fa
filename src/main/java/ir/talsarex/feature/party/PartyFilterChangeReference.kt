/*
 * Callback that passes a chosen party filter to the view model's filter-change handler.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.PartyFilter

private class PartyFilterChangeReference(private val viewModel: PartyViewModel) :
    (PartyFilter) -> Unit {
    override fun invoke(value: PartyFilter) = viewModel.onFilterChange(value)
}
