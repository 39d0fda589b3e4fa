/*
 * Turns each year event from a flow into one snackbar message. Close and reopen results fill their
 * template with the fiscal year's label. Failures pick a fixed, pre-resolved message by error
 * code.
 */
package ir.talsarex.feature.fiscal

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.feature.reports.yearLabel
import kotlinx.coroutines.flow.FlowCollector

/** Shows a snackbar message for each [YearEvent]. */
internal class YearEventCollector(
    private val closedTemplate: String,
    private val reopenedTemplate: String,
    private val alreadyMessage: String,
    private val periodMessage: String,
    private val genericMessage: String,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<YearEvent> {
    override suspend fun emit(event: YearEvent) {
        val message = when (event) {
            is YearEvent.Closed ->
                String.format(closedTemplate, yearLabel(event.fiscalYear))
            is YearEvent.Reopened ->
                String.format(reopenedTemplate, yearLabel(event.fiscalYear))
            is YearEvent.Failed -> when (event.code) {
                // Only these two codes get their own text; every other failure code falls back to
                // the generic message.
                ErrorCode.YEAR_ALREADY_CLOSED -> alreadyMessage
                ErrorCode.PERIOD_CLOSED -> periodMessage
                else -> genericMessage
            }
        }
        // showSnackbar suspends until the snackbar is dismissed or times out, so events collected
        // here are shown one after another.
        snackbarHostState.showSnackbar(message)
    }
}
