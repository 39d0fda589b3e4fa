/*
 * Opens one party's statement by passing that party's id to the supplied handler.
 */
package ir.talsarex.feature.party

import ir.talsarex.core.domain.party.Party

internal class PartyOpenStatementAction(
    private val onOpenStatement: (String) -> Unit,
    private val party: Party
) : () -> Unit {
    override fun invoke() = onOpenStatement(party.id)
}
