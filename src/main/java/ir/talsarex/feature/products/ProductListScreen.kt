/*
 * Shows the product list with search, filter chips and a count, a bottom sheet for adding or
 * editing a product or service, and a confirmation dialog for archiving a product that still has
 * stock. ProductListScreen reads one state object from ProductsViewModel and sends every user
 * action back as a view-model call. The view model's one-off events become snackbars through
 * SnackbarEventCollector. Editing is offered only to the owner role; a seller gets a read-only
 * notice instead.
 */
package ir.talsarex.feature.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductFilter

/** Products and services list plus a modal add/edit sheet. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductListScreen(
    viewModel: ProductsViewModel = hiltViewModel(),
) {
    // Every branch below reads this one snapshot. Lifecycle-aware collection pauses updates while
    // the screen is below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // One remembered host is shared by the collector and the Scaffold's SnackbarHost, so events
    // show on the visible host.
    val hostState = remember { SnackbarHostState() }
    // A seller may browse the catalogue but not change it.
    val canWrite = !state.isSeller
    // Resolved in composition because stringResource is composable-only. Both onClick lambdas that
    // call startCreate need this localized default unit.
    val defaultUnit = stringResource(R.string.products_default_unit)
    // Read during composition, because stringResource cannot be called inside the collector.
    val collector = SnackbarEventCollector(
        createdMessage = stringResource(R.string.products_saved_new),
        updatedMessage = stringResource(R.string.products_saved_edit),
        archivedMessage = stringResource(R.string.products_archived_message),
        restoredMessage = stringResource(R.string.products_unarchived_message),
        duplicateCodeMessage = stringResource(R.string.products_error_duplicate_code),
        duplicateBarcodeMessage = stringResource(R.string.products_error_duplicate_barcode),
        unitLockedMessage = stringResource(R.string.products_error_unit_locked),
        genericErrorMessage = stringResource(R.string.products_error_generic),
        snackbarHostState = hostState,
    )

    // Keyed on viewModel: collection starts when the screen enters composition, is cancelled when
    // it leaves, and restarts only if a different view model is supplied. collect suspends for the
    // life of the effect.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(collector)
    }

    // The bottomBar Surface gets navigationBarsPadding itself, so its button or notice sits above
    // the system navigation bar.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.products_title)) })
        },
        snackbarHost = { SnackbarHost(hostState) },
        bottomBar = {
            Surface(
                modifier = Modifier.navigationBarsPadding(),
                tonalElevation = 3.dp,
            ) {
                // canWrite chooses between the new-product button and the read-only notice, so a
                // seller has no create entry point in the bottom bar.
                if (canWrite) {
                    // Hands the localized default unit to the view model, which decides what the
                    // new form starts with.
                    Button(
                        onClick = { viewModel.startCreate(defaultUnit) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .height(52.dp)
                            .testTag("products_new"),
                    ) {
                        Text(text = stringResource(R.string.products_new))
                    }
                } else {
                    // The read-only notice uses the error colour so the seller sees why the create
                    // button is missing.
                    Text(
                        text = stringResource(R.string.products_read_only),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
        ) {
            // Each keystroke goes to onQueryChange. The list below reads state.visibleProducts and
            // filters nothing itself.
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::onQueryChange,
                placeholder = { Text(stringResource(R.string.products_search_hint)) },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .testTag("products_search"),
                trailingIcon = {
                    if (state.query.isNotEmpty()) {
                        // The clear action shows only for a non-empty query and uses the same
                        // onQueryChange path with an empty string.
                        TextButton(onClick = { viewModel.onQueryChange("") }) {
                            Text(stringResource(R.string.products_search_clear))
                        }
                    }
                },
            )

            // The chip row scrolls horizontally, so all filter chips stay reachable on narrow
            // screens.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The labelRes mapping at the end of the file is exhaustive without else, so there
                // are exactly three chips: ALL, LOW_STOCK and ARCHIVED. Only the one equal to
                // state.filter is selected.
                ProductFilter.entries.forEach { filter ->
                    FilterChip(
                        selected = state.filter == filter,
                        onClick = { viewModel.onFilterChange(filter) },
                        label = { Text(stringResource(filter.labelRes())) },
                    )
                }
            }

            // Visible versus total.
            Text(
                text = stringResource(
                    R.string.products_count,
                    PersianNumbers.format(state.visibleProducts.size.toLong()),
                    PersianNumbers.format(state.allProducts.size.toLong()),
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            // The Box takes the remaining height, so the loader and empty states can centre in it.
            Box(modifier = Modifier.fillMaxSize()) {
                // Loading first; then an empty catalogue; only then a search or filter that
                // matched nothing.
                when {
                    // While loading, neither list nor empty state is shown, even if allProducts
                    // already holds items.
                    state.loading -> {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            CircularProgressIndicator()
                            Text(stringResource(R.string.products_loading))
                        }
                    }
                    // Only reached once loading is false. onAction is always passed, but
                    // EmptyState draws no button when actionLabel is null, so a seller cannot call
                    // startCreate from here.
                    state.allProducts.isEmpty() -> {
                        EmptyState(
                            title = stringResource(R.string.products_empty_title),
                            message = stringResource(R.string.products_empty_message),
                            actionLabel = if (canWrite) {
                                stringResource(R.string.products_empty_action)
                            } else null,
                            onAction = { viewModel.startCreate(defaultUnit) },
                        )
                    }
                    // The catalogue is not empty here, but nothing matched. hasQuery uses
                    // isNotBlank while the clear icon uses isNotEmpty. A query of only spaces
                    // therefore shows the clear icon, but this branch falls back to the
                    // filter-empty title with no message and no action.
                    state.visibleProducts.isEmpty() -> {
                        val hasQuery = state.query.isNotBlank()
                        EmptyState(
                            title = if (hasQuery) {
                                // The raw query is inserted into the title, so the user sees
                                // exactly what matched nothing.
                                stringResource(R.string.products_no_result, state.query)
                            } else {
                                stringResource(R.string.products_filter_empty)
                            },
                            message = if (hasQuery) {
                                stringResource(R.string.products_no_result_hint)
                            } else null,
                            actionLabel = if (hasQuery) {
                                stringResource(R.string.products_search_clear)
                            } else null,
                            onAction = { viewModel.onQueryChange("") },
                        )
                    }
                    else -> {
                        // The list fills the Box and scrolls on its own, independent of the search
                        // field and chips above it.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Items are keyed by product id, so remembered per-row state such as
                            // menuExpanded stays with its product when the list reorders. Compose
                            // throws if two visible products share an id.
                            items(state.visibleProducts, key = { it.id }) { product ->
                                val onEdit = remember(viewModel, product) { StartEditAction(viewModel, product) }
                                // Each action is remembered against both the view model and the
                                // product. When a product changes by equality, its row gets fresh
                                // action objects bound to the new value.
                                val onArchive = remember(viewModel, product) { RequestArchiveAction(viewModel, product) }
                                val onRestore = remember(viewModel, product) { RestoreAction(viewModel, product) }
                                // canWrite is passed down so the row itself hides editing, the
                                // menu and the average price for a seller.
                                ProductRow(product, canWrite, onEdit, onArchive, onRestore)
                            }
                        }
                    }
                }
            }
        }
    }

    // The sheet is on screen exactly while state.form is non-null.
    state.form?.let { form ->
        ProductFormSheet(
            state = form,
            viewModel = viewModel,
        )
    }

    // Only a product with stock gets here; requestArchive archives an empty one at once.
    state.archiveCandidate?.let { product ->
        AlertDialog(
            onDismissRequest = viewModel::dismissArchive,
            title = { Text(stringResource(R.string.products_archive_title)) },
            text = {
                Text(
                    text = if (product.stock.quantity.isPositive) {
                        // The quantity is passed as its integer thousandths to formatQuantity, and
                        // the product's unit follows it in the message.
                        stringResource(
                            R.string.products_archive_with_stock,
                            PersianNumbers.formatQuantity(product.stock.quantity.thousandths),
                            product.unit,
                        )
                    } else {
                        // The dialog text still covers a candidate whose quantity is not positive,
                        // showing the plain archive message.
                        stringResource(R.string.products_archive_message)
                    },
                )
            },
            confirmButton = {
                TextButton(onClick = viewModel::confirmArchive) {
                    // Confirming leaves the outcome to confirmArchive. Any archived or error
                    // message arrives later as an event snackbar.
                    Text(stringResource(R.string.products_archive_confirm))
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::dismissArchive) {
                    // The dismiss button reuses the form's cancel string and calls the same
                    // dismissArchive as an outside tap.
                    Text(stringResource(R.string.products_form_cancel))
                }
            },
        )
    }
}

/** One product: name and status, meta line, prices and stock, and the row's action menu. */
@Composable
internal fun ProductRow(
    product: Product,
    canWrite: Boolean,
    onEdit: () -> Unit,
    onArchive: () -> Unit,
    onRestore: () -> Unit,
) {
    // Per-row menu state. It is remembered inside a keyed item, so it belongs to this product's
    // row.
    var menuExpanded by remember { mutableStateOf(false) }
    // Recomputed on every composition of the row, with no remember.
    val status = productStatus(product)
    // The card is clickable only for an owner. For a seller, then(Modifier) adds nothing and the
    // card ignores taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (canWrite) Modifier.clickable(onClick = onEdit) else Modifier),
    ) {
        Column(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 4.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the name the leftover width, so the status label and menu
                // button keep their size. A long name is cut to one ellipsized line.
                Text(
                    text = product.name,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                // A status is shown only when productStatus returns a resource. Otherwise the name
                // takes the space.
                if (status != null) {
                    Text(
                        text = stringResource(status),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
                // The actions menu exists only for an owner. The Box anchors the DropdownMenu to
                // the button.
                if (canWrite) {
                    Box {
                        TextButton(onClick = { menuExpanded = true }) {
                            Text(stringResource(R.string.products_more_actions))
                        }
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                        ) {
                            // The menu is closed before the callback runs, so it is already
                            // collapsed when the edit sheet appears.
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.products_edit)) },
                                onClick = {
                                    menuExpanded = false
                                    onEdit()
                                },
                            )
                            // One item toggles by product.archived: an archived product offers
                            // restore, and any other product offers archive.
                            DropdownMenuItem(
                                text = {
                                    Text(
                                        stringResource(
                                            if (product.archived) R.string.products_unarchive else R.string.products_archive,
                                        ),
                                    )
                                },
                                onClick = {
                                    menuExpanded = false
                                    if (product.archived) onRestore() else onArchive()
                                },
                            )
                        }
                    }
                }
            }
            // The meta line joins kind, unit, code, barcode and expiry.
            Text(
                text = productMeta(product),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // showAveragePrice is tied to canWrite, so the same flag that removes editing also
            // hides the average purchase price.
            Text(
                text = productFigures(product, showAveragePrice = canWrite),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/** Archived, expired, out of stock or low stock, in that order; null when none applies. */
private fun productStatus(product: Product): Int? = when {
    // Order decides which single label shows. An archived product that has also expired shows only
    // the archived label.
    product.archived -> R.string.products_status_archived
    // Compared to the clock at composition time. A product that expires while the screen sits idle
    // shows expired only after the next recomposition.
    product.expiryAtUtc != null && product.expiryAtUtc < System.currentTimeMillis() -> R.string.products_status_expired
    // Services stop here, so they can be labelled archived or expired but never out of stock or
    // low.
    product.isService -> null
    // Zero or negative quantity counts as out of stock. For example, 0 thousandths yields the out
    // label, not the low one.
    !product.stock.quantity.isPositive -> R.string.products_status_out
    // Only reached with positive stock, so the low label always means some stock remains.
    product.isBelowMinimum -> R.string.products_status_low
    else -> null
}

@Composable
private fun productMeta(product: Product): String {
    // Blank or null code and barcode are skipped, like the party list.
    val parts = buildList {
        // For a service, the service marker comes first.
        if (product.isService) add(stringResource(R.string.products_service))
        // The unit is always present, so the line is never empty.
        add(stringResource(R.string.products_unit, product.unit))
        product.code?.takeIf { it.isNotBlank() }?.let { add(stringResource(R.string.products_code, it)) }
        product.barcode?.takeIf { it.isNotBlank() }?.let { add(stringResource(R.string.products_barcode, it)) }
        // The expiry is a timestamp rather than text, so it needs no blank check and is shown
        // whenever non-null.
        product.expiryAtUtc?.let { add(stringResource(R.string.products_expiry, expiryLabel(it))) }
    }
    // For example, a non-service with code "A1" and no barcode or expiry gives "<unit text> ·
    // <code text>".
    return parts.joinToString(separator = " · ")
}

@Composable
private fun productFigures(product: Product, showAveragePrice: Boolean): String {
    // A service has no stock, so only its sale price is shown; a seller never sees the purchase price.
    val parts = buildList {
        // The sale price is always the first figure, formatted from its rial value by formatToman.
        add(stringResource(R.string.products_sale_price, PersianNumbers.formatToman(product.salePriceRial)))
        if (!product.isService) {
            add(
                stringResource(
                    R.string.products_stock,
                    PersianNumbers.formatQuantity(product.stock.quantity.thousandths),
                    product.unit,
                ),
            )
            // Shown only when both an average exists and showAveragePrice is true. A null
            // averageRial is simply omitted, even for an owner.
            product.stock.averageRial?.takeIf { showAveragePrice }?.let {
                add(stringResource(R.string.products_average_price, PersianNumbers.formatToman(it)))
            }
        }
    }
    // For example, an owner viewing goods with an average gives sale · stock · average, a seller
    // gets sale · stock, and a service gets only sale.
    return parts.joinToString(separator = " · ")
}

@Composable
private fun EmptyState(
    title: String,
    message: String?,
    actionLabel: String?,
    onAction: () -> Unit,
) {
    // It fills the parent Box and centres its children vertically with 12.dp gaps, which puts the
    // whole block in the middle.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center,
        )
        // A null message leaves only the title and the optional button.
        if (message != null) {
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
        // The action button exists only with a label, which is how callers switch it off.
        if (actionLabel != null) {
            OutlinedButton(onClick = onAction) { Text(actionLabel) }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProductFormSheet(
    state: ProductFormState,
    viewModel: ProductsViewModel,
) {
    // Dismissing by swipe or outside tap discards the form, the same as cancel.
    ModalBottomSheet(
        onDismissRequest = viewModel::closeForm,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        // The sheet opens fully expanded, since skipPartiallyExpanded is true. imePadding comes
        // last inside the scrolled Column, so the keyboard inset is added to the scrolling content
        // and the lower fields can be scrolled above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // isNew chooses between the create and edit titles. The fields and buttons are the
            // same in both modes.
            Text(
                text = stringResource(
                    if (state.isNew) R.string.products_form_new_title else R.string.products_form_edit_title,
                ),
                style = MaterialTheme.typography.headlineSmall,
            )
            // The name error flag is set by the view model. The field only shows the required
            // message when it is raised.
            FormField(
                value = state.name,
                onValueChange = viewModel::onNameChange,
                label = R.string.products_form_name,
                error = if (state.nameError) R.string.products_form_name_required else null,
                tag = "product_name",
            )
            // Code and barcode never show an inline error. Duplicate code or barcode is reported
            // through the collector's snackbar messages instead.
            FormField(state.code, viewModel::onCodeChange, R.string.products_form_code, tag = "product_code")
            FormField(state.barcode, viewModel::onBarcodeChange, R.string.products_form_barcode, tag = "product_barcode")
            // The unit is prefilled for a new product through startCreate, but it can still be
            // cleared here and flagged.
            FormField(
                value = state.unit,
                onValueChange = viewModel::onUnitChange,
                label = R.string.products_form_unit,
                error = if (state.unitError) R.string.products_form_unit_required else null,
                tag = "product_unit",
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox only reports the new value. Purchase, sale and minimum-stock fields
                // stay visible whatever it holds.
                Checkbox(checked = state.isService, onCheckedChange = viewModel::onServiceChange)
                Text(stringResource(R.string.products_form_service))
            }
            // The three amounts share one error flag.
            val amountError = if (state.amountError) R.string.products_form_amount_invalid else null
            // A single amountError marks purchase, sale and minimum stock together, so the user is
            // not told which one failed. The number keyboard does not stop non-digit input.
            FormField(
                state.purchaseToman, viewModel::onPurchaseChange, R.string.products_form_purchase,
                amountError, number = true, tag = "product_purchase",
            )
            FormField(
                state.saleToman, viewModel::onSaleChange, R.string.products_form_sale,
                amountError, number = true, tag = "product_sale",
            )
            // Minimum stock shares the same error flag and numeric keyboard as the two prices.
            FormField(
                state.minStock, viewModel::onMinStockChange, R.string.products_form_min_stock,
                amountError, number = true, tag = "product_min_stock",
            )
            // The expiry field carries both a hint and an error. FormField shows the error in
            // place of the format hint while expiryError is set.
            FormField(
                value = state.expiry,
                onValueChange = viewModel::onExpiryChange,
                label = R.string.products_form_expiry,
                error = if (state.expiryError) R.string.products_form_expiry_invalid else null,
                hint = R.string.products_form_expiry_hint,
                tag = "product_expiry",
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Disabled while state.saving is true, so a second tap during a save in flight
                // does not call save again.
                Button(
                    onClick = viewModel::save,
                    enabled = !state.saving,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("product_save"),
                ) {
                    Text(stringResource(R.string.products_form_save))
                }
                // Cancel and sheet dismissal both call closeForm, so they behave the same.
                OutlinedButton(
                    onClick = viewModel::closeForm,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(stringResource(R.string.products_form_cancel))
                }
            }
        }
    }
}

/** A single-line form field; the error text, when given, replaces the hint below it. */
@Composable
private fun FormField(
    value: String,
    onValueChange: (String) -> Unit,
    label: Int,
    error: Int? = null,
    number: Boolean = false,
    hint: Int? = null,
    tag: String,
) {
    // The error wins over the hint. For example, an expiry field with both shows only the invalid
    // text; with neither, there is no supporting line.
    val supporting = error ?: hint
    // isError follows only the error argument, so a hint alone never turns the field red.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(stringResource(label)) },
        singleLine = true,
        isError = error != null,
        supportingText = supporting?.let { { Text(stringResource(it)) } },
        keyboardOptions = if (number) KeyboardOptions(keyboardType = KeyboardType.Number) else KeyboardOptions.Default,
        modifier = Modifier
            .fillMaxWidth()
            .testTag(tag),
    )
}

/**
 * The when is exhaustive without else, so a new ProductFilter entry will not compile until it has
 * a chip label here.
 */
private fun ProductFilter.labelRes(): Int = when (this) {
    ProductFilter.ALL -> R.string.products_filter_all
    ProductFilter.LOW_STOCK -> R.string.products_filter_low
    ProductFilter.ARCHIVED -> R.string.products_filter_archived
}
