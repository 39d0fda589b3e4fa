/*
 * Renders a cash count form that reads everything from the view model's state flow and sends every
 * user action back to it. The account chips, counted amount field, description field and submit
 * button call onMethodChange, onCountedChange, onDescriptionChange and submit. The view model then
 * recomputes fields such as bookRial, differenceRial, canSubmit and recent. One-off results come
 * back through the separate events flow and are shown as snackbars. Two private helpers turn a
 * PaymentMethod into its label resource and a UTC timestamp into a zero-padded Jalali date with
 * Persian digits.
 */
package ir.talsarex.feature.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.payment.PaymentMethod
import kotlinx.coroutines.launch

/**
 * onBack defaults to a no-op, so the close button does nothing unless the caller supplies a
 * callback.
 */
@Composable
fun CashCountScreen(
    onBack: () -> Unit = {},
    viewModel: CashCountViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and it
    // resumes from the latest state value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the LaunchedEffect coroutine.
    val savedText = stringResource(R.string.cash_count_saved)
    val amountError = stringResource(R.string.cash_count_error_amount)
    val zeroError = stringResource(R.string.cash_count_error_zero)
    val periodError = stringResource(R.string.cash_count_error_period)
    val genericError = stringResource(R.string.cash_count_error_generic)

    // The Unit key means the effect starts once when the screen enters composition and is never
    // restarted. It therefore keeps using the strings that were read when it began.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            val message = when (event) {
                is CashCountEvent.Saved ->
                    savedText.format(PersianNumbers.toPersianDigits(event.number.toString()))
                is CashCountEvent.Failed -> when (event.code) {
                    // Only INVALID_AMOUNT and PERIOD_CLOSED get their own message; every other
                    // code falls through to the generic error.
                    ErrorCode.INVALID_AMOUNT -> amountError
                    ErrorCode.PERIOD_CLOSED -> periodError
                    else -> genericError
                }
            }
            // showSnackbar suspends until the snackbar is dismissed. Launching it in its own
            // coroutine keeps the event collector free to receive the next event meanwhile.
            scope.launch { snackbarHostState.showSnackbar(message) }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.cash_count_title)) },
                navigationIcon = {
                    TextButton(onClick = onBack) {
                        Text(text = stringResource(R.string.cash_count_close))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The spinner is added above the form rather than replacing it, so the inputs stay
            // visible and usable while loading.
            if (state.loading) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
            }

            // Payment account.
            Text(
                text = stringResource(R.string.cash_count_account),
                style = MaterialTheme.typography.titleSmall,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // One chip is created per enum value, in declaration order, and only the chip
                // equal to state.method shows as selected.
                PaymentMethod.values().forEach { method ->
                    FilterChip(
                        selected = state.method == method,
                        onClick = { viewModel.onMethodChange(method) },
                        label = { Text(stringResource(method.labelRes())) },
                    )
                }
            }

            // Expected (book) balance.
            val bookText = state.bookRial?.let {
                // A null bookRial means the expected balance is not known yet, so the fallback
                // text is shown instead.
                stringResource(R.string.cash_count_book, PersianNumbers.formatToman(it))
            } ?: stringResource(R.string.cash_count_book_unknown)
            Text(text = bookText, style = MaterialTheme.typography.bodyMedium)

            // Counted amount.
            OutlinedTextField(
                value = state.countedToman,
                onValueChange = viewModel::onCountedChange,
                modifier = Modifier.fillMaxWidth().testTag("cash_count_counted"),
                label = { Text(text = stringResource(R.string.cash_count_counted)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )

            // Live difference label, shown once the difference is known.
            val differenceRial = state.differenceRial
            // While differenceRial is null, neither the difference label nor the zero warning
            // further down is shown.
            if (differenceRial != null) {
                val differenceText = when {
                    // A positive difference uses the "more" string and passes the value unchanged.
                    differenceRial > 0L -> stringResource(
                        R.string.cash_count_difference_more,
                        PersianNumbers.formatToman(differenceRial),
                    )
                    // A negative value is negated before formatting, so the "less" string always
                    // receives a positive magnitude. For example, -5000 is formatted as 5000.
                    differenceRial < 0L -> stringResource(
                        R.string.cash_count_difference_less,
                        PersianNumbers.formatToman(-differenceRial),
                    )
                    else -> stringResource(R.string.cash_count_difference_zero)
                }
                // The difference label uses the muted onSurfaceVariant color, in contrast to the
                // error color used by the zero warning.
                Text(
                    text = differenceText,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Description.
            OutlinedTextField(
                value = state.description,
                onValueChange = viewModel::onDescriptionChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = stringResource(R.string.cash_count_description)) },
                singleLine = true,
            )
            // This static note has no state input, so it is shown whatever the form contents.
            Text(
                text = stringResource(R.string.cash_count_note),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )

            // Submit.
            Button(
                onClick = { viewModel.submit() },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSubmit,
            ) {
                // Only the label changes while saving; whether the button is enabled depends
                // solely on state.canSubmit.
                Text(
                    text = stringResource(
                        if (state.saving) R.string.cash_count_submitting else R.string.cash_count_submit,
                    ),
                )
            }

            // Warning shown when the difference is exactly zero.
            if (differenceRial != null && differenceRial == 0L) {
                // When the difference is exactly zero, the zero-difference label above is shown
                // together with this error-colored warning.
                Text(
                    text = zeroError,
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelSmall,
                )
            }

            // Recent counts log.
            Text(
                text = stringResource(R.string.cash_count_recent_title),
                style = MaterialTheme.typography.titleSmall,
            )
            // An empty recent list shows a placeholder instead of leaving the section blank under
            // its title.
            if (state.recent.isEmpty()) {
                Text(
                    text = stringResource(R.string.cash_count_recent_empty),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                state.recent.forEach { count ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        // Here differenceRial is passed to formatToman as stored, without the sign
                        // split used for the live label. The row string therefore receives
                        // negative values unchanged.
                        val rowText = stringResource(
                            R.string.cash_count_recent_row,
                            cashCountDayLabel(count.occurredAtUtc),
                            stringResource(count.method.labelRes()),
                            PersianNumbers.formatToman(count.differenceRial),
                        )
                        Text(
                            text = rowText,
                            modifier = Modifier.padding(12.dp),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The when is exhaustive over the enum, so adding a PaymentMethod value fails compilation until it
 * gets a label here.
 */
private fun PaymentMethod.labelRes(): Int = when (this) {
    PaymentMethod.CASH -> R.string.payment_method_cash
    PaymentMethod.BANK -> R.string.payment_method_bank
    PaymentMethod.CARD_TERMINAL -> R.string.payment_method_card
}

/**
 * The date is built in UTC, so the day shown follows the UTC calendar day, not the device's local
 * day.
 */
private fun cashCountDayLabel(occurredAtUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    // Month and day are padded to two digits but the year is not. For example, year 1403, month 7,
    // day 5 gives "1403/07/05" before digit conversion.
    val label = "${date.year}/${date.month.toString().padStart(2, '0')}/${date.day.toString().padStart(2, '0')}"
    return PersianNumbers.toPersianDigits(label)
}
