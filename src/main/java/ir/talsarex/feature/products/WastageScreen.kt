/*
 * Renders a form for recording stock wastage: the user picks a product from a searchable bottom
 * sheet, enters a quantity and a reason, and submits. All form state comes from WastageViewModel's
 * state flow, and every input is passed to a view-model method, so the screen only reflects that
 * state and holds none of its own. One-off results arrive on the view model's events flow and are
 * shown as snackbars. Below the form, recent wastages are listed, each labelled with a Jalali day
 * string built by wastageDayLabel.
 */
package ir.talsarex.feature.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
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
import kotlinx.coroutines.launch
import kotlin.text.padStart

@Composable
fun WastageScreen(
    onBack: () -> Unit = {},
    viewModel: WastageViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle gathers state only while the lifecycle is at least STARTED, so
    // updates stop while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // These strings are resolved here during composition because stringResource is composable and
    // cannot be called inside the event collector. The saved text keeps its placeholder, which the
    // collector fills with the record number.
    val savedText = stringResource(R.string.wastage_saved)
    val stockError = stringResource(R.string.wastage_error_stock)
    val periodError = stringResource(R.string.wastage_error_period)
    val genericError = stringResource(R.string.wastage_error_generic)

    // Keyed on Unit, this effect starts once when the screen enters composition and is cancelled
    // when it leaves. Recomposition does not restart it, so it keeps the message strings captured
    // when it started.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            val msg = when (event) {
                is WastageEvent.Saved -> savedText.format(PersianNumbers.toPersianDigits(event.number.toString()))
                is WastageEvent.Failed -> when (event.code) {
                    // A stock shortage and an invalid quantity share one message. Every other
                    // code, including any not listed here, falls through to the generic message.
                    ErrorCode.STOCK_NOT_ENOUGH,
                    ErrorCode.INVALID_QUANTITY,
                    -> stockError
                    ErrorCode.PERIOD_CLOSED -> periodError
                    else -> genericError
                }
            }
            // showSnackbar suspends until the snackbar is dismissed. Launching it separately lets
            // the collector move on to the next event, and SnackbarHostState queues the messages
            // one after another.
            scope.launch { snackbar.showSnackbar(msg) }
        }
    }

    // innerPadding is applied before verticalScroll so scrolled content starts below the top bar.
    // imePadding keeps the fields above the on-screen keyboard.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.wastage_title)) },
                actions = { TextButton(onClick = onBack) { Text(stringResource(R.string.wastage_close)) } },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .imePadding()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Product picker trigger
            OutlinedButton(
                onClick = viewModel::openPicker,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Shows the selected product's name, or the pick prompt while no product is
                // chosen.
                Text(state.product?.name ?: stringResource(R.string.wastage_product_pick))
            }
            // The stock hint appears only once a product is selected, with its quantity formatted
            // and followed by the product's unit.
            state.product?.let { product ->
                Text(
                    stringResource(
                        R.string.wastage_stock,
                        PersianNumbers.formatQuantity(product.stock.quantity.thousandths),
                        product.unit,
                    ),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            // The raw quantity text is stored in state as typed. The view model sets
            // quantityError, which turns the field red and shows the invalid-quantity string beneath
            // it.
            OutlinedTextField(
                value = state.quantityText,
                onValueChange = viewModel::onQuantityChange,
                label = { Text(stringResource(R.string.wastage_quantity)) },
                isError = state.quantityError,
                supportingText = if (state.quantityError) {
                    { Text(stringResource(R.string.wastage_quantity_invalid)) }
                } else {
                    // Passing null leaves out the supporting-text slot entirely when there is no
                    // error.
                    null
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth().testTag("wastage_quantity"),
                singleLine = true,
            )

            OutlinedTextField(
                value = state.reason,
                onValueChange = viewModel::onReasonChange,
                label = { Text(stringResource(R.string.wastage_reason)) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
            )

            Text(
                stringResource(R.string.wastage_note),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Whether the button is enabled depends only on canSubmit from the view model. While
            // saving, the label switches to the submitting text.
            Button(
                onClick = viewModel::submit,
                enabled = state.canSubmit,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    stringResource(
                        if (state.saving) R.string.wastage_submitting else R.string.wastage_submit,
                    ),
                )
            }

            // Recent wastages
            Text(
                stringResource(R.string.wastage_recent_title),
                style = MaterialTheme.typography.titleSmall,
            )
            // With no recent wastages, a single placeholder line is shown instead of an empty
            // list.
            if (state.recent.isEmpty()) {
                Text(
                    stringResource(R.string.wastage_recent_empty),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            } else {
                // Rows are drawn with forEach rather than a LazyColumn, because a lazy list cannot
                // be nested inside this vertically scrolling Column. All items are composed at
                // once.
                state.recent.forEach { wastage ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        // Row arguments in order are the day label, the quantity, the product
                        // name, and the Rial value passed through formatToman.
                        Text(
                            stringResource(
                                R.string.wastage_recent_row,
                                wastageDayLabel(wastage.occurredAtUtc),
                                PersianNumbers.formatQuantity(wastage.quantity.thousandths),
                                wastage.productName,
                                PersianNumbers.formatToman(wastage.valueRial),
                            ),
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(12.dp),
                        )
                    }
                }
            }
        }
    }

    // The sheet exists only while pickerOpen is true. Dismissing it calls closePicker, so the
    // state flag stays the single source of truth for visibility.
    if (state.pickerOpen) {
        ModalBottomSheet(
            onDismissRequest = viewModel::closePicker,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 24.dp),
            ) {
                // Each keystroke goes to onQueryChange, and the view model recomputes
                // filteredProducts from the query.
                OutlinedTextField(
                    value = state.query,
                    onValueChange = viewModel::onQueryChange,
                    label = { Text(stringResource(R.string.wastage_product_search)) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // When the filter matches nothing, an empty-result message replaces the list.
                if (state.filteredProducts.isEmpty()) {
                    Text(
                        stringResource(R.string.wastage_product_empty),
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                } else {
                    LazyColumn {
                        // Keying items by product id keeps row identity stable as the filtered
                        // list shrinks or reorders. Tapping a row hands the product to
                        // selectProduct.
                        items(state.filteredProducts, key = { it.id }) { product ->
                            TextButton(
                                onClick = { viewModel.selectProduct(product) },
                                modifier = Modifier.fillMaxWidth(),
                            ) { Text(product.name) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Converts a UTC epoch-millisecond timestamp to a Jalali date and formats it as year/month/day,
 * then converts it to Persian digits. Month and day are zero-padded to two characters, so month 7
 * and day 3 become "07" and "03", while the year is written unpadded.
 */
private fun wastageDayLabel(occurredAtUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    return PersianNumbers.toPersianDigits(
        date.year.toString() + "/" +
            date.month.toString().padStart(2, '0') + "/" +
            date.day.toString().padStart(2, '0'),
    )
}
