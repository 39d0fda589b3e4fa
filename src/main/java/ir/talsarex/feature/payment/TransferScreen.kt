/*
 * Renders the money-transfer screen, which moves funds between payment methods, on top of a
 * TransferViewModel. State flows one way: the view model's state drives the balance cards, the
 * from/to/amount/description form, the projected balances, the submit button and the
 * recent-transfer list. Every input goes back through a view model method such as onFromChange,
 * onAmountChange or submit. One-shot results arrive on a separate events stream and become
 * snackbars. The screen itself keeps only the snackbar host and the scroll position.
 */
package ir.talsarex.feature.payment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.domain.payment.MoneyTransferSummary
import ir.talsarex.core.domain.payment.PaymentMethod

/**
 * onBack defaults to a no-op, and the view model defaults to the Hilt-provided instance for the
 * current owner, so tests or previews can pass their own.
 */
@Composable
fun TransferScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: TransferViewModel = hiltViewModel(),
) {
    // The lifecycle-aware collection stops while the screen is below STARTED. Each new state value
    // recomposes everything that reads it.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // The message strings are resolved here because stringResource is composable and cannot be
    // called inside the coroutine below. The effect captures these values when it first launches.
    val savedMsg = stringResource(R.string.transfer_saved)
    val amountMsg = stringResource(R.string.transfer_error_amount)
    val sameMsg = stringResource(R.string.transfer_error_same)
    val periodMsg = stringResource(R.string.transfer_error_period)
    val genericMsg = stringResource(R.string.transfer_error_generic)

    // One-shot events from the view model are shown as snackbars.
    LaunchedEffect(viewModel) {
        // The effect is keyed only on viewModel, so collection restarts only when a different view
        // model instance is passed. The captured message strings are not refreshed while the same
        // instance stays.
        viewModel.events.collect(
            TransferEventCollector(savedMsg, amountMsg, sameMsg, periodMsg, genericMsg, snackbarHostState),
        )
    }

    // In the content column, innerPadding comes first so nothing sits under the top bar, and
    // imePadding shrinks the area when the keyboard opens. The 16dp padding is applied after
    // verticalScroll, so it scrolls with the content.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.transfer_title)) },
                actions = {
                    TextButton(onClick = onBack) { Text(stringResource(R.string.transfer_close)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Loading takes precedence over failure, and only one of spinner, error text or
            // balances is shown. The form below is rendered in all three cases.
            if (state.loading) {
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else if (state.failed) {
                Text(
                    stringResource(R.string.transfer_error_generic),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Balances(state)
            }

            HorizontalDivider(Modifier.padding(vertical = 4.dp))

            Text(
                stringResource(R.string.transfer_form_title),
                style = MaterialTheme.typography.titleMedium,
            )

            // Both pickers offer every payment method, so nothing in the UI stops the same method
            // being chosen twice. Any such check is left to the view model, and a matching error
            // message is resolved above.
            MethodPicker(label = stringResource(R.string.transfer_from), method = state.from, onSelect = viewModel::onFromChange)
            MethodPicker(label = stringResource(R.string.transfer_to), method = state.to, onSelect = viewModel::onToChange)

            // The field shows the raw string the view model holds. KeyboardType.Number only
            // requests a numeric keyboard, so any text a user pastes still reaches onAmountChange.
            OutlinedTextField(
                value = state.amountToman,
                onValueChange = viewModel::onAmountChange,
                modifier = Modifier.fillMaxWidth().testTag("transfer_amount"),
                label = { Text(stringResource(R.string.transfer_amount)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )

            // The projected balances after the transfer appear only when the view model supplies a
            // non-null value. Each line formats the method name and the rial figure into its
            // template string.
            state.fromAfterRial?.let { rial ->
                Text(
                    stringResource(R.string.transfer_after_from).format(methodLabel(state.from), rialLabel(rial)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            state.toAfterRial?.let { rial ->
                Text(
                    stringResource(R.string.transfer_after_to).format(methodLabel(state.to), rialLabel(rial)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            OutlinedTextField(
                value = state.description,
                onValueChange = viewModel::onDescriptionChange,
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.transfer_description)) },
                singleLine = true,
            )

            Text(
                stringResource(R.string.transfer_note),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            // Whether the button is enabled comes entirely from canSubmit. The label switches to
            // the submitting text while saving is true.
            Button(
                onClick = viewModel::submit,
                enabled = state.canSubmit,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    stringResource(
                        if (state.saving) R.string.transfer_submitting else R.string.transfer_submit,
                    ),
                )
            }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))

            // Recent transfers are always listed below the form, independent of the loading or
            // failed state above.
            RecentTransfers(state.recent)
        }
    }
}

/**
 * Draws one card per PaymentMethod entry, in the enum's declaration order. A null balance for a
 * method shows the unknown text instead of an amount.
 */
@Composable
private fun Balances(state: TransferUiState) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.transfer_balances_title), style = MaterialTheme.typography.titleMedium)
        PaymentMethod.entries.forEach { method ->
            val rial = state.balanceRial(method)
            Card(Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(methodLabel(method), style = MaterialTheme.typography.bodyLarge)
                    Text(
                        if (rial == null) stringResource(R.string.transfer_balance_unknown)
                        else stringResource(R.string.transfer_balance, rialLabel(rial)),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}

/**
 * Draws one FilterChip per method. The selected chip is found by equality with the current method,
 * and tapping it calls onSelect again with the same value.
 */
@Composable
private fun MethodPicker(
    label: String,
    method: PaymentMethod,
    onSelect: (PaymentMethod) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, style = MaterialTheme.typography.labelLarge)
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            PaymentMethod.entries.forEach { m ->
                FilterChip(
                    selected = method == m,
                    onClick = { onSelect(m) },
                    label = { Text(methodLabel(m)) },
                )
            }
        }
    }
}

/**
 * Lists the given transfers in the order received. An empty list shows a placeholder text instead
 * of cards.
 */
@Composable
private fun RecentTransfers(recent: List<MoneyTransferSummary>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.transfer_recent_title), style = MaterialTheme.typography.titleMedium)
        if (recent.isEmpty()) {
            Text(
                stringResource(R.string.transfer_recent_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            recent.forEach { transfer ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The route line is filled with the source and destination method
                            // names. The amount line is filled with the transfer's rial amount.
                            Text(
                                stringResource(R.string.transfer_recent_line, methodLabel(transfer.from), methodLabel(transfer.to)),
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            Text(
                                stringResource(R.string.transfer_amount_label, rialLabel(transfer.amountRial)),
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        // The date and the transfer number are joined with a middle dot into one
                        // secondary line.
                        Text(
                            "${paymentDateLabel(transfer.occurredAtUtc)} · ${paymentNumberLabel(transfer.number)}",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The description line is skipped only for null. An empty string still
                        // produces an empty Text.
                        transfer.description?.let { description ->
                            Text(
                                description,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The when covers every PaymentMethod entry without an else branch, so adding an entry to the enum
 * stops compilation until it is mapped here. The result is used by the pickers, balance cards and
 * transfer lines alike.
 */
@Composable
private fun methodLabel(method: PaymentMethod): String = when (method) {
    PaymentMethod.CASH -> stringResource(R.string.payment_method_cash)
    PaymentMethod.BANK -> stringResource(R.string.payment_method_bank)
    PaymentMethod.CARD_TERMINAL -> stringResource(R.string.payment_method_card)
}
