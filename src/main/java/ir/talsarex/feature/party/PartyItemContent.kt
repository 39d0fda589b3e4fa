/*
 * Draws one lazy-list row for the party at an index, building its edit, statement, archive and
 * restore callbacks and passing them with the write flag to PartyRow. Each callback is remembered
 * against the view model, or the statement handler, and the party, so recomposition reuses the
 * same instances until one of those inputs changes.
 */
package ir.talsarex.feature.party

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.talsarex.core.domain.party.Party

private class PartyItemContent(
    private val items: List<Party>,
    private val canWrite: Boolean,
    private val viewModel: PartyViewModel,
    private val onOpenStatement: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or the lookup throws.
        val railItem = items[index]
        val edit =
            remember(viewModel, railItem) { PartyEditAction(viewModel, railItem) }
        val openStatement =
            remember(onOpenStatement, railItem) {
                PartyOpenStatementAction(onOpenStatement, railItem)
            }
        val archive =
            remember(viewModel, railItem) {
                PartyArchiveAction(viewModel, railItem)
            }
        val restore =
            remember(viewModel, railItem) {
                PartyRestoreAction(viewModel, railItem)
            }
        PartyRow(
            party = railItem,
            canWrite = canWrite,
            onEdit = edit,
            onOpenStatement = openStatement,
            onArchive = archive,
            onRestore = restore
        )
    }
}
