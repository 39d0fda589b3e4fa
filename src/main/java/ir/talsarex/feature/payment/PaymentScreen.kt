/*
 * Renders the payment entry form and a read-only list of recent payments from one PaymentUiState
 * collected from PaymentViewModel. Every user action goes back to that view model through a method
 * reference. Data flows one way: the state drives each field, chip and button, user input calls
 * the view model's handlers, and those produce the next state. One-off outcomes arrive separately
 * on viewModel.events and are shown as snackbars. The private composables below split the form
 * into direction chips, a party picker dialog, method chips and the recent list, and hold no state
 * of their own beyond remembered lambdas.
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
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import ir.talsarex.core.designsystem.SearchablePickerDialog
import ir.talsarex.core.domain.payment.PaymentDirection
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.payment.PaymentSummary
import kotlin.math.abs

/**
 * Screen for recording a received or paid payment, with the recent payments
 * listed below the form. The body scrolls and sits in the IME inset.
 *
 * @param onBack called by the close action in the top bar.
 */
@Composable
fun PaymentScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: PaymentViewModel = hiltViewModel(),
) {
    // The state is collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // These messages are resolved here during composition because stringResource is composable and
    // cannot be called inside the coroutine below; the event handler only captures the finished
    // strings.
    val savedTemplate = stringResource(R.string.payment_saved)
    val partyMessage = stringResource(R.string.payment_error_party)
    val amountMessage = stringResource(R.string.payment_error_amount)
    val periodMessage = stringResource(R.string.payment_error_period)
    val databaseMessage = stringResource(R.string.payment_error_db)
    val genericMessage = stringResource(R.string.payment_error_generic)

    // The effect is keyed on the view model, so the collector starts once per view model instance
    // and recomposition does not restart it. Events are handled one at a time: showSnackbar
    // suspends until its snackbar is dismissed or times out, so a second event waits until the
    // first message is gone.
    LaunchedEffect(viewModel) {
        // Each event maps to one prepared message. Validation failures (party, amount, period) and
        // storage errors appear only through this snackbar; no field on the form is marked as an
        // error.
        viewModel.events.collect(
            PaymentEventCollector(
                savedTemplate, partyMessage, amountMessage, periodMessage, databaseMessage, genericMessage,
                snackbarHostState,
            ),
        )
    }

    // The body applies innerPadding, then imePadding, then verticalScroll. Because of that order,
    // the keyboard inset shrinks the scrollable viewport, and the lower fields can be scrolled
    // into view above the keyboard. The 16dp padding is applied after the scroll, so it moves with
    // the content. The close action only invokes onBack and does not touch the view model.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.payment_title)) },
                actions = {
                    TextButton(onClick = onBack) {
                        Text(stringResource(R.string.payment_close))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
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
            // Direction: receive or pay.
            DirectionRow(
                direction = state.direction,
                onDirectionChange = remember(viewModel) { viewModel::onDirectionChange },
            )

            // Party picker
            PartyPicker(
                state = state,
                onPartySelected = remember(viewModel) { viewModel::onPartySelected },
                onOpen = remember(viewModel) { viewModel::openPartyPicker },
                onDismiss = remember(viewModel) { viewModel::closePartyPicker },
                onQueryChange = remember(viewModel) { viewModel::onPartyQueryChange },
            )

            // Payment method
            MethodPicker(
                method = state.method,
                onMethodChange = remember(viewModel) { viewModel::onMethodChange },
            )

            // Amount (تومان)
            OutlinedTextField(
                value = state.amountToman,
                onValueChange = remember(viewModel) { viewModel::onAmountChange },
                modifier = Modifier.fillMaxWidth().testTag("payment_amount"),
                label = { Text(stringResource(R.string.payment_amount)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )

            // Preview of the party's balance after this payment.
            state.balanceAfterRial?.let { after ->
                val pattern = stringResource(
                    if (state.direction == PaymentDirection.RECEIVE) {
                        R.string.payment_after_receive
                    } else {
                        R.string.payment_after_pay
                    },
                )
                // The formatted amount is inserted into the resource pattern with String.format
                // and a single argument, so the pattern may use only one placeholder. The whole
                // block is skipped while balanceAfterRial is null.
                Text(
                    text = pattern.format(rialLabel(after)),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // Note
            OutlinedTextField(
                value = state.description,
                onValueChange = remember(viewModel) { viewModel::onDescriptionChange },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.payment_description)) },
                singleLine = true,
            )

            // Like every handler on this screen, the click handler is a view-model method
            // reference wrapped in remember and keyed on the view model. The same lambda instance
            // is therefore passed on each recomposition instead of a new reference object. The
            // enabled flag comes straight from state.canSubmit, and the screen does no checks of
            // its own.
            Button(
                onClick = remember(viewModel) { viewModel::submit },
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canSubmit,
            ) {
                // Saving takes precedence over direction. With saving = true and direction PAY,
                // the button shows the submitting text; only when saving is false does RECEIVE
                // versus PAY choose the submit label.
                val label = when {
                    state.saving -> R.string.payment_submitting
                    state.direction == PaymentDirection.RECEIVE ->
                        R.string.payment_submit_receive
                    else -> R.string.payment_submit_pay
                }
                Text(stringResource(label))
            }

            // The recent list sits inside the same scrolling Column as the form, so it scrolls
            // together with the form rather than on its own.
            HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))
            RecentPayments(state.recent)
        }
    }
}

/**
 * The two chips act as a single-choice toggle. Selection comes only from the direction passed in,
 * and a click only reports the chosen value, so the highlight changes only after the view model
 * emits new state. Each click lambda is remembered against onDirectionChange and is rebuilt only
 * when that callback instance changes.
 */
@Composable
private fun DirectionRow(
    direction: PaymentDirection,
    onDirectionChange: (PaymentDirection) -> Unit,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        FilterChip(
            selected = direction == PaymentDirection.RECEIVE,
            onClick = remember(onDirectionChange) {
                { onDirectionChange(PaymentDirection.RECEIVE) }
            },
            label = { Text(stringResource(R.string.payment_direction_receive)) },
        )
        FilterChip(
            selected = direction == PaymentDirection.PAY,
            onClick = remember(onDirectionChange) {
                { onDirectionChange(PaymentDirection.PAY) }
            },
            label = { Text(stringResource(R.string.payment_direction_pay)) },
        )
    }
}

@Composable
private fun PartyPicker(
    state: PaymentUiState,
    onPartySelected: (String) -> Unit,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    onQueryChange: (String) -> Unit,
) {
    val selected = state.selectedParty
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = stringResource(R.string.payment_party),
            style = MaterialTheme.typography.labelLarge,
        )
        // This area has three outcomes. With no candidates and loading false, only the empty
        // message shows. Otherwise a button opens the picker, showing the selected name or a
        // placeholder. While loading with an empty list, the button is shown, not the empty
        // message.
        if (state.candidates.isEmpty() && !state.loading) {
            Text(
                text = stringResource(R.string.payment_parties_empty),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            OutlinedButton(onClick = onOpen, modifier = Modifier.fillMaxWidth()) {
                Text(selected?.name ?: stringResource(R.string.payment_party_none))
            }
            // The dialog exists only while state.partyPickerOpen is true, and opening and closing
            // go through onOpen and onDismiss, so the view model owns its visibility. A selection
            // hands back only the party's id, not the party object.
            if (state.partyPickerOpen) {
                SearchablePickerDialog(
                    title = stringResource(R.string.payment_party_pick),
                    closeText = stringResource(R.string.payment_party_close),
                    searchHint = stringResource(R.string.payment_party_search_hint),
                    query = state.partyQuery,
                    onQueryChange = onQueryChange,
                    items = state.visibleCandidates,
                    emptyText = stringResource(R.string.payment_party_not_found),
                    label = { it.name },
                    sublabel = { it.phone },
                    onSelect = remember(onPartySelected) { { party -> onPartySelected(party.id) } },
                    onDismiss = onDismiss,
                )
            }
            // The balance line appears whenever a party is selected, whether or not the dialog is
            // open.
            selected?.let { party ->
                Text(
                    text = partyBalanceLabel(party.balanceRial),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** Balance line for the selected party: debt, credit or settled. */
@Composable
private fun partyBalanceLabel(balanceRial: Long): String {
    val amount = rialLabel(abs(balanceRial))
    // The sign chooses the resource: 5000 gives the debt string with the formatted amount, -5000
    // gives the credit string, and 0 gives the settled string with no amount.
    return when {
        balanceRial > 0 -> stringResource(R.string.payment_party_debt, amount)
        balanceRial < 0 -> stringResource(R.string.payment_party_credit, amount)
        else -> stringResource(R.string.payment_party_settled)
    }
}

@Composable
private fun MethodPicker(
    method: PaymentMethod,
    onMethodChange: (PaymentMethod) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = stringResource(R.string.payment_method),
            style = MaterialTheme.typography.labelLarge,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip per enum constant, in declaration order, so a new PaymentMethod
            // appears here without changes. The remember call is keyed on both the callback and
            // the candidate, so each chip keeps its own click lambda.
            for (candidate in PaymentMethod.entries) {
                FilterChip(
                    selected = method == candidate,
                    onClick = remember(onMethodChange, candidate) {
                        { onMethodChange(candidate) }
                    },
                    label = { Text(methodLabel(candidate)) },
                )
            }
        }
    }
}

/**
 * The when is an expression over the enum, so it must be exhaustive; adding a PaymentMethod
 * constant fails compilation here until it gets a label. The method chips and the recent-payment
 * cards both use this function.
 */
@Composable
private fun methodLabel(method: PaymentMethod): String = stringResource(
    when (method) {
        PaymentMethod.CASH -> R.string.payment_method_cash
        PaymentMethod.BANK -> R.string.payment_method_bank
        PaymentMethod.CARD_TERMINAL -> R.string.payment_method_card
    },
)

/**
 * Every payment is composed at once in a plain Column rather than a lazy list, because a lazy list
 * cannot be measured inside the parent's unbounded vertical scroll. How many rows appear depends
 * entirely on the list the state supplies.
 */
@Composable
private fun RecentPayments(payments: List<PaymentSummary>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = stringResource(R.string.payment_recent_title),
            style = MaterialTheme.typography.titleMedium,
        )
        if (payments.isEmpty()) {
            Text(
                text = stringResource(R.string.payment_recent_empty),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            for (item in payments) {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The direction-specific resource takes the party name as its format
                            // argument.
                            Text(
                                text = stringResource(
                                    if (item.direction == PaymentDirection.RECEIVE) {
                                        R.string.payment_recent_receive
                                    } else {
                                        R.string.payment_recent_pay
                                    },
                                    item.partyName,
                                ),
                                style = MaterialTheme.typography.bodyLarge,
                            )
                            Text(
                                text = "${rialLabel(item.amountRial)} تومان",
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        // The second line joins the date, payment number and method label with
                        // middle dots.
                        Text(
                            text = "${paymentDateLabel(item.occurredAtUtc)} · " +
                                "${paymentNumberLabel(item.number)} · ${methodLabel(item.method)}",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
    }
}
