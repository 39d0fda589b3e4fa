/*
 * Turns each TransferEvent collected from a flow into one snackbar message, chosen by event type
 * and, for failures, by error code.
 */
package ir.talsarex.feature.payment

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import kotlinx.coroutines.flow.FlowCollector

internal class TransferEventCollector(
    private val savedTemplate: String,
    private val amountMessage: String,
    private val sameMessage: String,
    private val periodMessage: String,
    private val genericMessage: String,
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<TransferEvent> {
    override suspend fun emit(value: TransferEvent) {
        // Saved fills savedTemplate's format slot with the fiscal year in Persian digits, a
        // hyphen, then paymentNumberLabel of the number.
        val message = when (value) {
            is TransferEvent.Saved ->
                savedTemplate.format(PersianNumbers.toPersianDigits(value.fiscalYear.toString()) + "-" + paymentNumberLabel(value.number))
            is TransferEvent.Failed -> when (value.code) {
                ErrorCode.INVALID_AMOUNT -> amountMessage
                ErrorCode.TRANSFER_SAME_ACCOUNT -> sameMessage
                ErrorCode.PERIOD_CLOSED -> periodMessage
                else -> genericMessage
            }
        }
        // Suspends until the snackbar is dismissed, so later events wait their turn.
        snackbarHostState.showSnackbar(message)
    }
}
