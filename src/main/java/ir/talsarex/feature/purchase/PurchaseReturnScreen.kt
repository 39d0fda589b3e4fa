/*
 * Draws the purchase-return flow from a PurchaseReturnViewModel: it collects the state, and the
 * selectedId field chooses between list mode (recorded invoices) and detail mode (the chosen
 * invoice's lines). That choice drives the title, the navigation button, the bottom bar and the
 * body content. User actions go straight back to the view model through open, backToList,
 * onQuantityChange and submit. One-shot events from viewModel.events become snackbar messages.
 */
package ir.talsarex.feature.purchase

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.repository.PurchaseSummary

/**
 * Purchase-return screen: pick a recorded invoice, then enter return
 * quantities for its lines.
 */
@Composable
fun PurchaseReturnScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: PurchaseReturnViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // updates are skipped while the screen is in the background and resume when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The SnackbarHostState is remembered so the same instance survives recomposition. The event
    // collector below and the Scaffold's SnackbarHost share it as one message queue.
    val snackbarHost = remember { SnackbarHostState() }

    // These strings are resolved here because stringResource is composable and cannot be called
    // inside the coroutine that collects events. The saved template is filled later with
    // String.format, so it must hold one placeholder for the document-number label.
    val savedTemplate = stringResource(R.string.return_saved)
    val emptyErr = stringResource(R.string.return_error_empty)
    val quantityErr = stringResource(R.string.return_error_quantity)
    val genericErr = stringResource(R.string.return_error_generic)

    // The effect is keyed on the view model, so collection starts once per view model instance and
    // is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            val text = when (event) {
                is ReturnEvent.Saved -> savedTemplate.format(documentNumberLabel(event.number))
                is ReturnEvent.Failed -> when (event.code) {
                    // Only these two error codes get specific messages. Any other ErrorCode falls
                    // through to the generic message.
                    ErrorCode.RETURN_QUANTITY_TOO_HIGH -> quantityErr
                    ErrorCode.INVOICE_EMPTY -> emptyErr
                    else -> genericErr
                }
            }
            // showSnackbar suspends until the current snackbar is dismissed, so the next event is
            // not collected until then. Events therefore appear one at a time, in the order they
            // were emitted.
            snackbarHost.showSnackbar(text)
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    val titleResId = if (state.selectedId == null) {
                        // In list mode the title is the plain screen title. In detail mode it
                        // embeds the selected invoice's number, formatted through
                        // documentNumberLabel.
                        stringResource(R.string.return_title)
                    } else {
                        stringResource(
                            R.string.return_selected_title,
                            documentNumberLabel(state.selectedNumber),
                        )
                    }
                    Text(titleResId)
                },
                navigationIcon = {
                    if (state.selectedId == null) {
                        // With no invoice selected, the button leaves the screen through the
                        // caller's onBack.
                        TextButton(onClick = onBack) {
                            Text(stringResource(R.string.return_close))
                        }
                    } else {
                        // With an invoice selected, the button only clears the selection in the
                        // view model and returns to the list; it does not close the screen.
                        TextButton(onClick = viewModel::backToList) {
                            Text(stringResource(R.string.return_back))
                        }
                    }
                },
            )
        },
        bottomBar = {
            if (state.selectedId != null) {
                // The submit bar exists only in detail mode. Whether it is clickable comes from
                // canSubmit, and its content reflects saving.
                ReturnSubmitBar(
                    enabled = state.canSubmit,
                    saving = state.saving,
                    onSubmit = viewModel::submit,
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHost) },
    ) { innerPadding ->
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .imePadding(),
        ) {
            // The branch order decides precedence. loading wins over everything, so a selected
            // invoice that is still loading shows only the spinner. The empty card and the list
            // appear only when nothing is selected, and every other case falls to the line editor.
            when {
                state.loading -> Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }

                // An empty purchases list shows this card, but only in list mode. In detail mode
                // an empty list is not checked.
                state.selectedId == null && state.purchases.isEmpty() -> Card(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(R.string.return_pick_empty),
                        modifier = Modifier.padding(24.dp),
                    )
                }

                state.selectedId == null -> {
                    Text(
                        stringResource(R.string.return_pick_title),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // A tap passes the whole summary to open, so the view model receives the
                    // invoice's number and id without a further lookup here.
                    state.purchases.forEach { summary ->
                        PurchaseRow(summary) { viewModel.open(summary) }
                    }
                }

                else -> {
                    // Each card reports edits by its position in state.lines. The index given to
                    // onQuantityChange is only correct while the view model keeps the lines in the
                    // same order as they are rendered.
                    state.lines.forEachIndexed { index, line ->
                        ReturnLineCard(
                            draft = line,
                            onQuantityChange = { viewModel.onQuantityChange(index, it) },
                        )
                    }
                    Text(
                        text = stringResource(R.string.return_footnote),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/**
 * Shows one invoice as a fully clickable card. It displays the number and date on one ellipsized
 * line, then the supplier, then the total; the rial total is handed to PersianNumbers.formatToman
 * for display.
 */
@Composable
private fun PurchaseRow(summary: PurchaseSummary, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                stringResource(
                    R.string.return_item_title,
                    documentNumberLabel(summary.number),
                    purchaseDateLabel(summary.occurredAtUtc),
                ),
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A null supplierName is replaced by a localized placeholder instead of leaving the
            // row blank.
            Text(
                summary.supplierName ?: stringResource(R.string.return_item_no_supplier),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                stringResource(
                    R.string.return_item_amount,
                    PersianNumbers.formatToman(summary.totalRial),
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * A stateless card for one invoice line. It shows the purchased, already-returned and remaining
 * quantities, each kept as a thousandths count and formatted by PersianNumbers.formatQuantity. It
 * also offers a text field for the quantity to return now.
 */
@Composable
private fun ReturnLineCard(
    draft: ReturnLineDraft,
    onQuantityChange: (String) -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                draft.name,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                stringResource(
                    R.string.return_line_bought,
                    PersianNumbers.formatQuantity(draft.purchasedThousandths),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                stringResource(
                    R.string.return_line_returned,
                    PersianNumbers.formatQuantity(draft.returnedThousandths),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                stringResource(
                    R.string.return_line_remaining,
                    PersianNumbers.formatQuantity(draft.remainingThousandths),
                ),
                style = MaterialTheme.typography.bodySmall,
            )
            // The field is controlled. It shows only draft.quantityText and forwards raw text
            // unparsed, so typing appears only after the view model stores the new text in the
            // line. KeyboardType.Decimal only picks the soft keyboard and does not filter the
            // input.
            OutlinedTextField(
                value = draft.quantityText,
                onValueChange = onQuantityChange,
                label = { Text(stringResource(R.string.return_line_quantity)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth().testTag("return_quantity"),
            )
        }
    }
}

/**
 * The bar is padded for the system navigation bar so the button stays above it when shown as the
 * Scaffold's bottom bar.
 */
@Composable
private fun ReturnSubmitBar(
    enabled: Boolean,
    saving: Boolean,
    onSubmit: () -> Unit,
) {
    Surface(
        tonalElevation = 3.dp,
        modifier = Modifier.navigationBarsPadding(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Button(
                onClick = onSubmit,
                enabled = enabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
            ) {
                // While saving, a spinner and a "submitting" label replace the normal text. The
                // two leading spaces separate the label from the spinner inside the Button's row,
                // and the 20dp height keeps the spinner smaller than the button.
                if (saving) {
                    CircularProgressIndicator(modifier = Modifier.height(20.dp))
                    Text(
                        "  " + stringResource(R.string.return_submitting),
                        style = MaterialTheme.typography.titleSmall,
                    )
                } else {
                    Text(
                        stringResource(R.string.return_submit),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
        }
    }
}
