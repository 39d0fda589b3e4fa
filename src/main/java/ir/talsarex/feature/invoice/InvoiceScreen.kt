/*
 * Compose UI for issuing a sale invoice on top of InvoiceViewModel. The state drives the basket
 * lines, the customer, the totals with VAT and the settlement; every edit goes back to the view
 * model, through the package's *Action adapters where one exists. The add-product sheet, the
 * customer picker and the discount and new-customer dialogs exist only while their state flags are
 * set. Fixed captions come from ComposableSingletonsInvoiceScreen; one-shot outcomes arrive on
 * viewModel.events and InvoiceEventCollector shows them as snackbars.
 */
package ir.talsarex.feature.invoice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.designsystem.SearchablePickerDialog
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.common.PersianWords
import ir.talsarex.core.domain.invoice.SaleLineAmounts
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.product.Product
import ir.talsarex.feature.invoice.ComposableSingletonsInvoiceScreen as Labels

/**
 * Sale invoice entry: lines from the add sheet, discounts, customer, settlement and submit.
 *
 * @param onOpenTaxRate opens the VAT rate screen; the rate is read again when this screen resumes.
 */
@Composable
fun InvoiceScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onOpenTaxRate: () -> Unit = {},
    viewModel: InvoiceViewModel = hiltViewModel(),
) {
    // All drawing below reads this one lifecycle-aware snapshot. The sheet and dialogs appear and
    // vanish only as its flags change, and state changes only through the view model.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so one host survives recompositions; the collector posts to it and the Scaffold's
    // SnackbarHost shows it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved in composition; the collector only captures the finished strings.
    val collector = InvoiceEventCollector(
        savedTemplate = stringResource(R.string.invoice_saved),
        stockMessage = stringResource(R.string.invoice_error_stock),
        customerMessage = stringResource(R.string.invoice_error_customer),
        settlementMessage = stringResource(R.string.invoice_error_settlement),
        dateMessage = stringResource(R.string.invoice_error_date),
        discountMessage = stringResource(R.string.invoice_error_discount),
        taxMessage = stringResource(R.string.invoice_error_tax),
        emptyMessage = stringResource(R.string.invoice_error_empty),
        genericMessage = stringResource(R.string.invoice_error_generic),
        snackbarHostState = snackbarHostState,
    )
    // Keyed on viewModel, so recompositions do not restart the collection. The running effect
    // keeps the collector built when it started, while later compositions build fresh collectors
    // that it does not use.
    LaunchedEffect(viewModel) { viewModel.events.collect(collector) }
    // Coming back from the tax-rate screen resumes this one, so a new rate shows at once.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshTaxRate() }

    // The title and close captions are ready-made composable lambdas from Labels, passed as slots
    // instead of new Text calls.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = Labels.title,
                navigationIcon = { TextButton(onClick = onBack, content = Labels.close) },
            )
        },
        bottomBar = {
            Surface(modifier = Modifier.navigationBarsPadding(), tonalElevation = 3.dp) {
                // remember(viewModel) keeps one SubmitAction per view model, so the Button gets
                // the same onClick on each recomposition. The button is disabled while saving, so
                // a second submit cannot start until the first one ends.
                Button(
                    onClick = remember(viewModel) { SubmitAction(viewModel) },
                    enabled = !state.saving,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .height(56.dp)
                        .testTag("invoice_submit"),
                ) {
                    // While saving, a 20dp spinner and the submitting caption replace the submit
                    // text. The two leading spaces keep the caption off the spinner.
                    if (state.saving) {
                        CircularProgressIndicator(modifier = Modifier.height(20.dp))
                        Text("  " + stringResource(R.string.invoice_submitting))
                    } else {
                        Text(stringResource(R.string.invoice_submit), style = MaterialTheme.typography.titleMedium)
                    }
                }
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
            // While loading, only the spinner shows; the lines, customer and settlement wait until
            // the data is in.
            if (state.loading) {
                Box(modifier = Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // Shown while draftRestored is true, at the top of the form, before the lines or
                // the empty card.
                if (state.draftRestored) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(R.string.invoice_draft_restored),
                            modifier = Modifier.padding(12.dp),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
                // An empty basket gets a card with a title, a message, a hint and its own add
                // button; the customer and settlement parts below still show.
                if (state.lines.isEmpty()) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(
                                text = stringResource(R.string.invoice_empty_title),
                                style = MaterialTheme.typography.titleMedium,
                            )
                            Text(
                                text = stringResource(R.string.invoice_empty_message),
                                style = MaterialTheme.typography.bodyMedium,
                            )
                            Text(
                                text = stringResource(R.string.invoice_empty_hint),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            // Opens the add-product sheet through OpenAddSheetAction, remembered
                            // per view model like the other adapters here.
                            Button(
                                onClick = remember(viewModel) { OpenAddSheetAction(viewModel) },
                                content = Labels.addProductInEmptyState,
                            )
                        }
                    }
                }

                // Customer: optional for cash and card, required as soon as any part is credit.
                Text(stringResource(R.string.invoice_customer), style = MaterialTheme.typography.labelLarge)
                // The picker button takes the spare width; the new-customer button beside it goes
                // through OpenNewCustomerAction.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    OutlinedButton(
                        onClick = remember(viewModel) { OpenCustomerPickerAction(viewModel) },
                        modifier = Modifier.weight(1f),
                    ) {
                        // A null customerName shows the walk-in caption, matching the null entry
                        // offered by the picker below.
                        Text(state.customerName ?: stringResource(R.string.invoice_customer_walk_in))
                    }
                    TextButton(
                        onClick = remember(viewModel) { OpenNewCustomerAction(viewModel) },
                        content = Labels.customerNew,
                    )
                }

                // The lines, the add button, the autosave note and the totals show only for a
                // non-empty basket. Each LineCard gets the quote amounts at the same index, or
                // null when there is no quote or no entry at that index. It gets the last purchase
                // price only when priceCheck marks the line as below purchase; otherwise it gets
                // null and no warning shows.
                if (state.lines.isNotEmpty()) {
                    // The index goes back with each edit; quote lines come in the same order.
                    state.lines.forEachIndexed { index, line ->
                        LineCard(
                            line = line,
                            amounts = state.quote?.lines?.getOrNull(index),
                            belowPurchaseRial = state.priceCheck(line)
                                .takeIf { it.isBelowPurchase }?.lastPurchaseRial,
                            onDecrease = { viewModel.decreaseQuantity(index) },
                            onIncrease = { viewModel.increaseQuantity(index) },
                            onDiscount = { viewModel.openLineDiscount(index) },
                            onRemove = { viewModel.removeLine(index) },
                        )
                    }
                    // A second add button under the lines, wired through its own adapter, separate
                    // from the empty-state one.
                    OutlinedButton(
                        onClick = remember(viewModel) { OpenAddSheetBelowLinesAction(viewModel) },
                        modifier = Modifier.fillMaxWidth(),
                        content = Labels.addProduct,
                    )
                    Text(
                        text = stringResource(R.string.invoice_draft_autosave),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // Totals gets the state and a remembered adapter for the discount dialog;
                    // onOpenTaxRate is handed through from the caller unchanged.
                    Totals(
                        state = state,
                        onEditDiscount = remember(viewModel) { OpenDiscountDialogAction(viewModel) },
                        onOpenTaxRate = onOpenTaxRate,
                    )
                }

                // Settlement shows whenever loading is done, even for an empty basket. Each chip
                // tap or field edit goes back through its remembered adapter.
                Settlement(
                    state = state,
                    onModeChange = remember(viewModel) { SettlementModeChangeAction(viewModel) },
                    onCashChange = remember(viewModel) { MixedCashChangeAction(viewModel) },
                    onCardChange = remember(viewModel) { MixedCardChangeAction(viewModel) },
                )
            }
        }
    }

    // The sheet exists only while addSheetOpen is set. Dismissing calls closeAddSheet, and the
    // sheet stays until the view model clears that flag.
    if (state.addSheetOpen) {
        AddProductSheet(
            state = state,
            onQueryChange = viewModel::onQueryChange,
            onPick = viewModel::addProduct,
            onDismiss = viewModel::closeAddSheet,
        )
    }
    // The picker shows while customerPickerOpen is set and closes through
    // CloseCustomerPickerAction.
    if (state.customerPickerOpen) {
        // Resolved here so the label lambda only reads a string. With a blank query the list gets
        // a leading null entry: three visible customers give four items, the first labelled
        // walk-in with no sublabel. Any typed text drops that entry. Selecting passes party?.id,
        // so the null entry hands null to onCustomerSelected.
        val walkIn = stringResource(R.string.invoice_customer_walk_in)
        // A null item, offered while the search is empty, sells to a walk-in customer.
        SearchablePickerDialog(
            title = stringResource(R.string.invoice_customer_pick),
            closeText = stringResource(R.string.invoice_customer_close),
            searchHint = stringResource(R.string.invoice_customer_search_hint),
            query = state.customerQuery,
            onQueryChange = remember(viewModel) { CustomerQueryChangeAction(viewModel) },
            items = (if (state.customerQuery.isBlank()) listOf(null) else emptyList()) + state.visibleCustomers,
            emptyText = stringResource(R.string.invoice_customer_not_found),
            label = { party: Party? -> party?.name ?: walkIn },
            sublabel = { party: Party? -> party?.phone },
            onSelect = { party: Party? -> viewModel.onCustomerSelected(party?.id) },
            onDismiss = remember(viewModel) { CloseCustomerPickerAction(viewModel) },
        )
    }
    // An outside tap, back and Cancel all call closeNewCustomer. Save is disabled while
    // newCustomerSaving is true, so a second save cannot overlap the first.
    if (state.newCustomerDialogOpen) {
        AlertDialog(
            onDismissRequest = viewModel::closeNewCustomer,
            confirmButton = {
                TextButton(onClick = viewModel::saveNewCustomer, enabled = !state.newCustomerSaving) {
                    Text(stringResource(R.string.invoice_new_customer_save))
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::closeNewCustomer, content = Labels.newCustomerCancel)
            },
            title = Labels.newCustomerTitle,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The name field turns red and shows the empty-name caption while
                    // newCustomerNameError is true; its tag lets tests type into it.
                    OutlinedTextField(
                        value = state.newCustomerName,
                        onValueChange = viewModel::onNewCustomerNameChange,
                        modifier = Modifier.fillMaxWidth().testTag("invoice_new_customer_name"),
                        label = Labels.newCustomerName,
                        isError = state.newCustomerNameError,
                        supportingText = if (state.newCustomerNameError) Labels.newCustomerNameEmpty else null,
                        singleLine = true,
                    )
                    // The phone field only asks for a phone keyboard; it has no error state of its
                    // own.
                    OutlinedTextField(
                        value = state.newCustomerPhone,
                        onValueChange = viewModel::onNewCustomerPhoneChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = Labels.newCustomerPhone,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        singleLine = true,
                    )
                    // Shown under the fields while newCustomerSaveFailed is true; the typed name
                    // and phone stay in place for another try.
                    if (state.newCustomerSaveFailed) {
                        Text(
                            text = stringResource(R.string.invoice_new_customer_failed),
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            },
        )
    }
    // Line and invoice discounts apply as they are typed; the dialogs only edit and close.
    if (state.lineDiscountIndex != null) {
        // Apply, Cancel and an outside tap all call closeLineDiscount. The field shows its error
        // while quoteFailed is true, the same flag the invoice-wide dialog uses, and remove calls
        // removeLineDiscount.
        AlertDialog(
            onDismissRequest = viewModel::closeLineDiscount,
            confirmButton = {
                TextButton(onClick = viewModel::closeLineDiscount, content = Labels.lineDiscountApply)
            },
            dismissButton = {
                TextButton(onClick = viewModel::closeLineDiscount, content = Labels.discountCancelInLineDialog)
            },
            title = Labels.lineDiscountTitle,
            text = {
                DiscountField(
                    value = state.lineDiscountText,
                    onValueChange = viewModel::onLineDiscountChange,
                    tag = "invoice_line_discount",
                    invalid = state.quoteFailed,
                    error = Labels.discountInvalidInLineDialog,
                    label = Labels.lineDiscountLabel,
                    onRemove = viewModel::removeLineDiscount,
                    removeLabel = Labels.discountRemoveInLineDialog,
                )
            },
        )
    }
    // The invoice-wide counterpart of the line dialog: every close path calls closeDiscountDialog,
    // the text comes from discountToman and remove calls clearDiscount.
    if (state.discountDialogOpen) {
        AlertDialog(
            onDismissRequest = viewModel::closeDiscountDialog,
            confirmButton = {
                TextButton(onClick = viewModel::closeDiscountDialog, content = Labels.discountConfirm)
            },
            dismissButton = {
                TextButton(onClick = viewModel::closeDiscountDialog, content = Labels.discountCancel)
            },
            title = Labels.discountTitle,
            text = {
                DiscountField(
                    value = state.discountToman,
                    onValueChange = viewModel::onDiscountChange,
                    tag = "invoice_discount",
                    invalid = state.quoteFailed,
                    error = Labels.discountInvalid,
                    label = Labels.discountLabel,
                    onRemove = viewModel::clearDiscount,
                    removeLabel = Labels.discountRemove,
                )
            },
        )
    }
}

/** One basket line: price, quantity stepper, amounts, the below-purchase warning and its actions. */
@Composable
private fun LineCard(
    line: DraftLine,
    amounts: SaleLineAmounts?,
    belowPurchaseRial: Long?,
    onDecrease: () -> Unit,
    onIncrease: () -> Unit,
    onDiscount: () -> Unit,
    onRemove: () -> Unit,
) {
    // From top to bottom the card shows the name, unit price, quantity stepper, line total,
    // discount caption, below-purchase warning and actions. Every callback is a lambda already
    // bound to this line's index.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The name is cut to two lines with an ellipsis, so long names keep the card's height
            // bounded.
            Text(line.name, style = MaterialTheme.typography.titleSmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            SumRow(stringResource(R.string.invoice_line_unit_price), tomanLabel(line.unitPriceRial))
            // The quantity label takes the spare width, pushing the minus button, the value and
            // the plus button to the row's end.
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.invoice_line_quantity), modifier = Modifier.weight(1f))
                OutlinedButton(onClick = onDecrease, content = Labels.decrease)
                // formatQuantity receives the thousandths value as stored, and the line's unit
                // follows after a space.
                Text("${PersianNumbers.formatQuantity(line.quantityThousandths)} ${line.unit}")
                OutlinedButton(onClick = onIncrease, content = Labels.increase)
            }
            // The total appears only when the quote has an entry for this line, and shows that
            // entry's grossRial.
            amounts?.let { SumRow(stringResource(R.string.invoice_line_total), tomanLabel(it.grossRial)) }
            // The discount caption appears only for a positive lineDiscountRial.
            if (line.lineDiscountRial > 0L) {
                Text(
                    text = stringResource(
                        R.string.invoice_line_discount_amount,
                        PersianNumbers.formatToman(line.lineDiscountRial),
                    ),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Drawn in the error color only when InvoiceScreen passed a last purchase price for
            // this line.
            belowPurchaseRial?.let {
                Text(
                    text = stringResource(R.string.invoice_below_purchase, PersianNumbers.formatToman(it)),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            // The discount and remove buttons sit at the card's foot and act on the bound index.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onDiscount, content = Labels.lineDiscount)
                TextButton(onClick = onRemove, content = Labels.lineRemove)
            }
        }
    }
}

/** Sums of the quote, the VAT rate with its settings button, and the total in words. */
@Composable
private fun Totals(
    state: InvoiceUiState,
    onEditDiscount: () -> Unit,
    onOpenTaxRate: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The sums come from state.quote; a null quote means none could be computed for the
            // current lines.
            val totals = state.quote?.totals
            // The action row below sits outside this branch, so the discount button stays
            // reachable for correcting a refused discount.
            if (totals == null) {
                // Lines exist but the calculator refused them: a discount above its amount.
                Text(
                    text = stringResource(R.string.invoice_discount_invalid),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                SumRow(stringResource(R.string.invoice_sum_items), tomanLabel(totals.grossRial))
                if (totals.discountRial > 0L) {
                    SumRow(stringResource(R.string.invoice_sum_discount), tomanLabel(totals.discountRial))
                }
                // The row shows totals.taxRial whichever caption it gets. The caption gives
                // taxPercent only when taxRateBp is above zero, and reads not-set for zero or
                // less.
                SumRow(
                    if (state.taxRateBp > 0) stringResource(R.string.invoice_tax_rate, state.taxPercent)
                    else stringResource(R.string.invoice_tax_not_set),
                    tomanLabel(totals.taxRial),
                )
                // The total is bold and is repeated in words right under it.
                SumRow(stringResource(R.string.invoice_sum_total), tomanLabel(totals.totalRial), strong = true)
                Text(
                    text = stringResource(R.string.invoice_total_words, PersianWords.tomanInWords(totals.totalRial)),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Both buttons show whether or not a quote exists.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onEditDiscount, content = Labels.discountEdit)
                TextButton(onClick = onOpenTaxRate, content = Labels.taxSettings)
            }
            Text(
                text = stringResource(R.string.invoice_tax_footnote),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Settlement chips; MIXED adds cash and card fields and previews the credit rest. */
@Composable
private fun Settlement(
    state: InvoiceUiState,
    onModeChange: (SettlementMode) -> Unit,
    onCashChange: (String) -> Unit,
    onCardChange: (String) -> Unit,
) {
    Text(stringResource(R.string.invoice_settlement), style = MaterialTheme.typography.labelLarge)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One chip per SettlementMode entry, in declaration order. The selected chip is the one
        // equal to state.settlementMode, and a tap sends that mode back.
        for (mode in SettlementMode.entries) {
            FilterChip(
                selected = state.settlementMode == mode,
                onClick = { onModeChange(mode) },
                label = {
                    Text(
                        stringResource(
                            when (mode) {
                                // The when has no else, so a new SettlementMode needs its caption
                                // here before this compiles.
                                SettlementMode.CASH -> R.string.invoice_settlement_cash
                                SettlementMode.CARD -> R.string.invoice_settlement_card
                                SettlementMode.CREDIT -> R.string.invoice_settlement_credit
                                SettlementMode.MIXED -> R.string.invoice_settlement_mixed
                            },
                        ),
                    )
                },
            )
        }
    }
    // The cash and card fields exist only in MIXED mode; both keep the raw typed text and use the
    // number keyboard.
    if (state.settlementMode == SettlementMode.MIXED) {
        OutlinedTextField(
            value = state.mixedCashToman,
            onValueChange = onCashChange,
            modifier = Modifier.fillMaxWidth().testTag("invoice_mixed_cash"),
            label = Labels.mixedCash,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
        OutlinedTextField(
            value = state.mixedCardToman,
            onValueChange = onCardChange,
            modifier = Modifier.fillMaxWidth().testTag("invoice_mixed_card"),
            label = Labels.mixedCard,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
        // Nothing shows while mixedCreditRial is null. A negative value shows the over-payment
        // error, and zero or more is shown as the credit part.
        state.mixedCreditRial?.let { credit ->
            if (credit < 0L) {
                Text(
                    text = stringResource(R.string.invoice_mixed_over),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                Text(
                    text = stringResource(R.string.invoice_mixed_credit, PersianNumbers.formatToman(credit)),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/** The toman field of both discount dialogs, its error line and the remove button. */
@Composable
private fun DiscountField(
    value: String,
    onValueChange: (String) -> Unit,
    tag: String,
    invalid: Boolean,
    error: @Composable () -> Unit,
    label: @Composable () -> Unit,
    onRemove: () -> Unit,
    removeLabel: @Composable RowScope.() -> Unit,
) {
    // The error caption is a slot that shows only while invalid is true; the remove button under
    // the field calls onRemove.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().testTag(tag),
            label = label,
            isError = invalid,
            supportingText = if (invalid) error else null,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
        )
        TextButton(onClick = onRemove, content = removeLabel)
    }
}

/** Product search with stock; picking a product adds it (or one more of it) and closes the sheet. */
@Composable
private fun AddProductSheet(
    state: InvoiceUiState,
    onQueryChange: (String) -> Unit,
    onPick: (Product) -> Unit,
    onDismiss: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully rather than halfway, so the search field and the
    // list show at once.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(stringResource(R.string.invoice_add_title), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = state.query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth().testTag("invoice_add_search"),
                label = Labels.addSearch,
                singleLine = true,
            )
            // filteredProducts gives the rows; state.products decides which empty caption shows.
            val products = state.filteredProducts
            // Branch order matters: with no products at all, the no-products caption shows even
            // for a typed query. Only when products exist does an empty filter show no-result.
            when {
                state.products.isEmpty() -> Text(stringResource(R.string.invoice_add_empty))
                products.isEmpty() -> Text(stringResource(R.string.invoice_add_no_result))
                else -> LazyColumn {
                    // Keyed by product id, so rows keep their identity as the filter changes;
                    // tapping a row passes that product to onPick.
                    items(products, key = { it.id }) { product ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onPick(product) }
                                .padding(vertical = 10.dp),
                        ) {
                            SumRow(product.name, tomanLabel(product.salePriceRial))
                            // The stock shows as formatted thousandths plus the unit, inside the
                            // stock caption.
                            Text(
                                text = stringResource(
                                    R.string.invoice_add_stock,
                                    "${PersianNumbers.formatQuantity(product.stock.quantity.thousandths)} ${product.unit}",
                                ),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** A label with its amount at the row's end; shared with the invoice detail screen. */
@Composable
internal fun SumRow(label: String, value: String, strong: Boolean = false) {
    // The label takes the spare width, so a long label wraps while the value stays at the row's
    // end.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // strong makes both texts bold; a null weight leaves the style's own weight.
        val weight = if (strong) FontWeight.Bold else null
        Text(label, modifier = Modifier.weight(1f), fontWeight = weight)
        Text(value, fontWeight = weight)
    }
}

/** A rial amount shown in toman with its unit. */
@Composable
internal fun tomanLabel(rial: Long): String =
    stringResource(R.string.invoice_pdf_toman, PersianNumbers.formatToman(rial))
