/*
 * Strings are read in composition, and the single collector maps each event to a snackbar. Because
 * collection is sequential, events are shown strictly in the order they are emitted.
 */
package ir.talsarex.feature.payment

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers

/**
 * Converts one-shot [ExpenseEvent]s to snackbar messages. On save, the
 * snackbar confirms what was just saved with its ledger number. Failures
 * map to specific messages — including closed-period.
 */
@Composable
internal fun ExpenseEventCollector(
    viewModel: ExpenseViewModel,
    snackbarHostState: SnackbarHostState
) {
    // These are read here because stringResource is composable and cannot be called inside the
    // LaunchedEffect coroutine below.
    val savedTemplate = stringResource(R.string.expense_saved)
    val amountMessage = stringResource(R.string.expense_error_amount)
    val periodMessage = stringResource(R.string.payment_error_period)
    val genericMessage = stringResource(R.string.expense_error_generic)
    // Keyed on viewModel, so collection restarts only when a different view model is passed, not
    // on each recomposition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            val message = when (event) {
                is ExpenseEvent.Saved -> savedTemplate.format(
                    PersianNumbers.toPersianDigits(event.fiscalYear.toString()) + "-" +
                        paymentNumberLabel(event.number)
                )
                is ExpenseEvent.Failed -> when (event.code) {
                    ErrorCode.INVALID_AMOUNT -> amountMessage
                    ErrorCode.PERIOD_CLOSED -> periodMessage
                    else -> genericMessage
                }
            }
            // showSnackbar suspends until the snackbar is dismissed, so the next event is not
            // handled until then.
            snackbarHostState.showSnackbar(message)
        }
    }
}
