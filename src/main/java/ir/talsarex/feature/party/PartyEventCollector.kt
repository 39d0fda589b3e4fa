/*
 * Turns each party event into a snackbar message: success events map straight to their own text,
 * and a failure picks its text by error code. It acts as a flow collector, so events are handled
 * one at a time, and all message strings are supplied up front rather than resolved here.
 */
package ir.talsarex.feature.party

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import kotlinx.coroutines.flow.FlowCollector

internal class PartyEventCollector(
    private val createdMessage: String,
    private val updatedMessage: String,
    private val archivedMessage: String,
    private val restoredMessage: String,
    private val duplicateCodeMessage: String,
    private val openingLockedMessage: String,
    private val archivedErrorMessage: String,
    private val genericErrorMessage: String,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<PartyEvent> {
    override suspend fun emit(value: PartyEvent) {
        val message = when (value) {
            PartyEvent.Created -> createdMessage
            PartyEvent.Updated -> updatedMessage
            PartyEvent.Archived -> archivedMessage
            PartyEvent.Restored -> restoredMessage
            is PartyEvent.Failed -> when (value.code) {
                ErrorCode.DUPLICATE_CODE -> duplicateCodeMessage
                ErrorCode.OPENING_BALANCE_LOCKED -> openingLockedMessage
                ErrorCode.PARTY_ARCHIVED -> archivedErrorMessage
                else -> genericErrorMessage
            }
        }
        // showSnackbar suspends until the snackbar is dismissed, so the next event waits.
        snackbarHostState.showSnackbar(message)
    }
}
