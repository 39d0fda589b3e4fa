/*
 * Turns each payment event into a message and shows it in a snackbar. For a save, savedTemplate is
 * filled with one label: the fiscal year in Persian digits, a hyphen, then the payment number's
 * label. For a failure, known error codes map to fixed messages, and any other code falls back to
 * genericMessage.
 */
package ir.talsarex.feature.payment

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import kotlinx.coroutines.flow.FlowCollector

internal class PaymentEventCollector(
    private val savedTemplate: String,
    private val partyMessage: String,
    private val amountMessage: String,
    private val periodMessage: String,
    private val databaseMessage: String,
    private val genericMessage: String,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<PaymentEvent> {
    override suspend fun emit(value: PaymentEvent) {
        val message = when (value) {
            is PaymentEvent.Saved -> savedTemplate.format(
                "${PersianNumbers.toPersianDigits(value.fiscalYear.toString())}-${paymentNumberLabel(value.number)}",
            )

            is PaymentEvent.Failed -> when (value.code) {
                ErrorCode.PAYMENT_PARTY_REQUIRED -> partyMessage
                ErrorCode.INVALID_AMOUNT -> amountMessage
                ErrorCode.PERIOD_CLOSED -> periodMessage
                ErrorCode.DATABASE_ERROR -> databaseMessage
                else -> genericMessage
            }
        }
        // showSnackbar suspends until the snackbar is dismissed, so emit returns only then, and
        // the next event waits its turn.
        snackbarHostState.showSnackbar(message)
    }
}
