/*
 * Compose UI for entering a sale return, with two modes chosen by whether the view model's state
 * has a selected sale: a browsable list of recent sales, or editable return lines for the chosen
 * sale. SaleReturnScreen collects state and one-shot events from SaleReturnViewModel, renders only
 * what that state says, and forwards every user action (open, back, quantity and defective edits,
 * submit) back to it. SaleRow, ReturnLineCard and ReturnSubmitBar hold no state of their own; they
 * receive data and callbacks. The same selectedId check decides the title, the navigation button,
 * whether a bottom bar exists and what the body shows.
 */
package ir.talsarex.feature.invoice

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
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.repository.SaleSummary

/**
 * Sale-return entry screen: the owner either browses recent sales
 * or picks one to enter the return quantities.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SaleReturnScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: SaleReturnViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so a backgrounded screen does not
    // keep consuming state updates.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host, and any snackbar it is showing, survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    // Strings are resolved here because stringResource is composable and cannot be called inside
    // the effect's coroutine; the effect captures these values.
    val savedTemplate = stringResource(R.string.sale_return_saved)
    val emptyMessage = stringResource(R.string.sale_return_error_empty)
    val quantityMessage = stringResource(R.string.sale_return_error_quantity)
    val genericMessage = stringResource(R.string.sale_return_error_generic)

    // Shows a snackbar for each one-shot event from the view model.
    LaunchedEffect(viewModel) {
        // Keyed on viewModel, so collection starts once and restarts only if a different view
        // model instance is supplied.
        viewModel.events.collect(
            SaleReturnEventCollector(savedTemplate, quantityMessage, emptyMessage, genericMessage, snackbarHostState),
        )
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        if (state.selectedId == null) {
                            stringResource(R.string.sale_return_title)
                        } else {
                            // With a sale open, the title carries that sale's number, formatted by
                            // saleReturnNumberLabel from state.selectedNumber.
                            stringResource(
                                R.string.sale_return_selected_title,
                                saleReturnNumberLabel(state.selectedNumber),
                            )
                        },
                    )
                },
                navigationIcon = {
                    if (state.selectedId == null) {
                        // Closing the screen is offered only in list mode.
                        TextButton(onClick = onBack) {
                            Text(stringResource(R.string.sale_return_close))
                        }
                    } else {
                        // In line-entry mode the same slot calls viewModel.backToList, which returns
                        // to the list instead of closing.
                        TextButton(onClick = BackToListAction(viewModel)::invoke) {
                            Text(stringResource(R.string.sale_return_back))
                        }
                    }
                },
            )
        },
        bottomBar = {
            if (state.selectedId != null) {
                // The submit bar exists only while a sale is open; whether it is enabled comes
                // entirely from state.canSubmit.
                ReturnSubmitBar(
                    canSubmit = state.canSubmit,
                    saving = state.saving,
                    onSubmit = SaleReturnSubmitAction(viewModel)::invoke,
                )
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Branch order matters. loading wins over both modes, so a selected sale still shows
            // only the spinner while loading; the empty card appears only in list mode with no
            // sales; otherwise either the list or the return lines are shown.
            when {
                // The fixed 120dp box gives the spinner a visible area inside the scrolling
                // column.
                state.loading -> Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(120.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }

                state.selectedId == null && state.sales.isEmpty() -> {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(R.string.sale_return_pick_empty),
                            modifier = Modifier.padding(16.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }

                state.selectedId == null -> {
                    Text(
                        text = stringResource(R.string.sale_return_pick_title),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Each row passes its whole SaleSummary to viewModel.open, which is what
                    // switches the screen into line-entry mode.
                    state.sales.forEach { sale ->
                        SaleRow(sale) { viewModel.open(sale) }
                    }
                }

                else -> {
                    // The list index is sent back with each edit so the view model can update the
                    // matching draft line; this relies on state.lines keeping its order between
                    // rendering and the callback.
                    state.lines.forEachIndexed { index, line ->
                        ReturnLineCard(
                            line = line,
                            onQuantityChange = { text -> viewModel.onQuantityChange(index, text) },
                            onDefectiveChange = { flag -> viewModel.onDefectiveChange(index, flag) },
                        )
                    }
                    Text(
                        text = stringResource(R.string.sale_return_footnote),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/** One sale in the browse list: number + date, customer, total. */
@Composable
private fun SaleRow(
    summary: SaleSummary,
    onClick: () -> Unit,
) {
    // The whole card is the click target, so a tap anywhere on a sale opens it.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The title joins the sale number and its date through one format resource and is cut
            // to one line with an ellipsis.
            Text(
                text = stringResource(
                    R.string.sale_return_item_title,
                    saleReturnNumberLabel(summary.number),
                    saleDateLabel(summary.occurredAtUtc),
                ),
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A sale with no customer shows a placeholder string instead of a blank line.
            Text(
                text = summary.customerName
                    ?: stringResource(R.string.sale_return_item_no_customer),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // totalRial is passed unchanged to PersianNumbers.formatToman, which produces the
            // displayed amount.
            Text(
                text = stringResource(
                    R.string.sale_return_item_amount,
                    PersianNumbers.formatToman(summary.totalRial),
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** One returnable line: sold, already-returned and remaining quantities,
 *  the return-now entry, and the defective flag. */
@Composable
private fun ReturnLineCard(
    line: SaleReturnLineDraft,
    onQuantityChange: (String) -> Unit,
    onDefectiveChange: (Boolean) -> Unit,
) {
    // The card only displays the draft line and reports edits; it does not compute or check
    // quantities.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = line.name,
                style = MaterialTheme.typography.titleSmall,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // Sold, returned and remaining are integer counts in thousandths, each passed
            // unchanged to PersianNumbers.formatQuantity; remaining is read from the draft, not
            // derived here.
            Text(
                text = stringResource(
                    R.string.sale_return_line_sold,
                    PersianNumbers.formatQuantity(line.soldThousandths),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = stringResource(
                    R.string.sale_return_line_returned,
                    PersianNumbers.formatQuantity(line.returnedThousandths),
                ),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = stringResource(
                    R.string.sale_return_line_remaining,
                    PersianNumbers.formatQuantity(line.remainingThousandths),
                ),
                style = MaterialTheme.typography.bodySmall,
            )
            // The field shows the raw quantityText and reports every keystroke unfiltered; parsing
            // and limit checks belong to the view model. The Decimal keyboard is only a hint to the
            // input method and does not stop other characters.
            OutlinedTextField(
                value = line.quantityText,
                onValueChange = onQuantityChange,
                modifier = Modifier.fillMaxWidth().testTag("sale_return_quantity"),
                label = { Text(stringResource(R.string.sale_return_line_quantity)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The checked state comes only from line.defective, so a toggle shows only after
                // the view model emits the updated line.
                Checkbox(
                    checked = line.defective,
                    onCheckedChange = onDefectiveChange,
                )
                Text(
                    text = stringResource(R.string.sale_return_line_defective),
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.weight(1f),
                )
            }
            // The explanatory hint is shown only while the line is marked defective.
            if (line.defective) {
                Text(
                    text = stringResource(R.string.sale_return_line_defective_hint),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** Anchored bottom submit strip. */
@Composable
private fun ReturnSubmitBar(
    canSubmit: Boolean,
    saving: Boolean,
    onSubmit: () -> Unit,
) {
    // navigationBarsPadding keeps the bar above the system navigation bar; the tonal elevation
    // sets it apart from the scrolling content.
    Surface(
        modifier = Modifier.navigationBarsPadding(),
        tonalElevation = 3.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Enablement depends on canSubmit alone; saving changes only what the button shows.
            Button(
                onClick = onSubmit,
                enabled = canSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
            ) {
                if (saving) {
                    // Spinner and label sit side by side inside the button's content row, and the
                    // two leading spaces in the label keep them apart.
                    CircularProgressIndicator(modifier = Modifier.height(20.dp))
                    Text(
                        text = "  " + stringResource(R.string.sale_return_submitting),
                        style = MaterialTheme.typography.titleSmall,
                    )
                } else {
                    Text(
                        text = stringResource(R.string.sale_return_submit),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
            }
        }
    }
}
