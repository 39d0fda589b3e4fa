/*
 * Callback bound to one party that starts editing it on the view model.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.Party

internal class PartyEditAction(private val viewModel: PartyViewModel, private val party: Party) :
    () -> Unit {
    override fun invoke() = viewModel.startEdit(party)
}
