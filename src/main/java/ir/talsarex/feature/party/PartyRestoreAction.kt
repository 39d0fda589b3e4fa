/*
 * Callback bound to one party that asks the view model to restore it.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.Party

internal class PartyRestoreAction(
    private val viewModel: PartyViewModel,
    private val party: Party
) : () -> Unit {
    override fun invoke() = viewModel.restore(party)
}
