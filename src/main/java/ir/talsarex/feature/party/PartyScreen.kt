/*
 * Shows the party list with search, filter chips and a count, a bottom sheet for adding or editing
 * a party, and a confirmation dialog for archiving. PartyScreen reads one state object from
 * PartyViewModel and sends every user action back as a view-model call, so no list or form data is
 * kept in this file. The view model's one-off events become snackbars, shown one at a time. The
 * sheet and the dialog appear only while their parts of the state are non-null. The smaller
 * composables format rows, meta lines, balances and empty states from a Party.
 */
package ir.talsarex.feature.party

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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyFilter
import ir.talsarex.core.domain.party.PartyType
import kotlin.math.abs

/**
 * Parties list plus a modal add/edit sheet.
 *
 * When `canWrite` is false the add button and the edit/archive row actions are
 * hidden and a read-only notice is shown instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PartyScreen(
    modifier: Modifier = Modifier,
    onOpenStatement: (String) -> Unit = {},
    canWrite: Boolean = true,
    viewModel: PartyViewModel = hiltViewModel(),
) {
    // The whole screen recomposes from this one snapshot. Because collection is lifecycle-aware,
    // updates stop while the screen is not at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val hostState = remember { SnackbarHostState() }
    // These strings are read here, during composition, because stringResource cannot be called
    // inside the LaunchedEffect coroutine below.
    val createdMessage = stringResource(R.string.party_saved_new)
    val updatedMessage = stringResource(R.string.party_saved_edit)
    val archivedMessage = stringResource(R.string.party_archived_message)
    val restoredMessage = stringResource(R.string.party_unarchived_message)
    val duplicateCodeMessage = stringResource(R.string.party_error_duplicate_code)
    val openingLockedMessage = stringResource(R.string.party_error_opening_locked)
    val archivedErrorMessage = stringResource(R.string.party_error_archived)
    val genericError = stringResource(R.string.party_error_generic)

    // Keyed on the view model, so the collector starts once per view-model instance and restarts
    // only if a different instance is passed in.
    LaunchedEffect(viewModel) {
        // PartyEventCollector shows each event's message and suspends until the snackbar is
        // dismissed, so events queue instead of replacing each other.
        viewModel.events.collect(
            PartyEventCollector(
                createdMessage, updatedMessage, archivedMessage, restoredMessage,
                duplicateCodeMessage, openingLockedMessage, archivedErrorMessage, genericError, hostState,
            ),
        )
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(title = { Text(stringResource(R.string.party_title)) })
        },
        snackbarHost = { SnackbarHost(hostState) },
        bottomBar = {
            Surface(
                modifier = Modifier.navigationBarsPadding(),
                tonalElevation = 3.dp,
            ) {
                // Without write access, the add button is replaced by an error-colored notice, so
                // nothing in the bottom bar can open the form.
                if (canWrite) {
                    Button(
                        onClick = { viewModel.startCreate() },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .height(52.dp),
                    ) {
                        Text(text = stringResource(R.string.party_new))
                    }
                } else {
                    Text(
                        text = stringResource(R.string.party_read_only),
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
            // The field always shows state.query. Each keystroke goes through onQueryChange, and
            // the typed text appears only once the view model puts it back into state.
            OutlinedTextField(
                value = state.query,
                onValueChange = { viewModel.onQueryChange(it) },
                placeholder = { Text(stringResource(R.string.party_search_hint)) },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                trailingIcon = {
                    if (state.query.isNotEmpty()) {
                        // The clear button only appears while the query is non-empty. It reuses
                        // onQueryChange with an empty string instead of a separate reset call.
                        TextButton(onClick = { viewModel.onQueryChange("") }) {
                            Text(stringResource(R.string.party_search_clear))
                        }
                    }
                },
            )

            // The selected chip is driven by state.filter, so the view model decides which filter
            // is active.
            FilterRow(
                selected = state.filter,
                onSelect = { viewModel.onFilterChange(it) },
            )

            // Shows visible versus total, both formatted by PersianNumbers. For example, 3 matches
            // out of 10 parties passes 3 and then 10 to the party_count string.
            Text(
                text = stringResource(
                    R.string.party_count,
                    PersianNumbers.format(state.visibleParties.size.toLong()),
                    PersianNumbers.format(state.allParties.size.toLong()),
                ),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(bottom = 8.dp),
            )

            Box(modifier = Modifier.fillMaxSize()) {
                // Branch order matters. Loading wins first. Next, an empty full list means no
                // parties exist at all. Only then does an empty visible list mean search or filter
                // removed everything. Swapping the last two would show a no-result message on a
                // fresh, empty ledger.
                when {
                    state.loading -> {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    }
                    state.allParties.isEmpty() -> {
                        EmptyState(
                            title = stringResource(R.string.party_empty_title),
                            message = stringResource(R.string.party_empty_message),
                            actionLabel = if (canWrite) {
                                // A null label hides EmptyState's button, so read-only users get
                                // no create action even though onAction is still passed.
                                stringResource(R.string.party_empty_action)
                            } else null,
                            onAction = { viewModel.startCreate() },
                        )
                    }
                    state.visibleParties.isEmpty() -> {
                        // A whitespace-only query counts as no query here, so the filter-empty
                        // title is shown instead of a no-result title.
                        val hasQuery = state.query.isNotBlank()
                        EmptyState(
                            title = if (hasQuery) {
                                stringResource(R.string.party_no_result, state.query)
                            } else {
                                stringResource(R.string.party_filter_empty)
                            },
                            message = if (hasQuery) {
                                stringResource(R.string.party_no_result_hint)
                            } else null,
                            actionLabel = if (hasQuery) {
                                // With only a filter active, both the label and message are null.
                                // EmptyState then shows just the title, and the clear-query action
                                // never shows.
                                stringResource(R.string.party_search_clear)
                            } else null,
                            onAction = { viewModel.onQueryChange("") },
                        )
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Keying rows by id keeps each row's remembered menu state attached to
                            // its party when the list changes. Ids must be unique, because
                            // LazyColumn rejects duplicate keys.
                            items(state.visibleParties, key = { it.id }) { party ->
                                PartyRow(
                                    party = party,
                                    canWrite = canWrite,
                                    onEdit = { viewModel.startEdit(party) },
                                    onOpenStatement = { onOpenStatement(party.id) },
                                    onRestore = { viewModel.restore(party) },
                                    onArchive = { viewModel.requestArchive(party) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The form sheet is on screen exactly while state.form is non-null. Every field change, save
    // and cancel goes straight to the view model, which owns the form state.
    state.form?.let { form ->
        PartyFormSheet(
            state = form,
            onNameChange = viewModel::onNameChange,
            onCodeChange = viewModel::onCodeChange,
            onPhoneChange = viewModel::onPhoneChange,
            onTypeChange = viewModel::onTypeChange,
            onOpeningChange = viewModel::onOpeningChange,
            onDirectionChange = viewModel::onDirectionChange,
            onSave = viewModel::save,
            onCancel = viewModel::closeForm,
        )
    }

    // The archive dialog is driven the same way, by archiveCandidate. The row's archive action
    // only calls requestArchive, and the actual archive happens in confirmArchive.
    state.archiveCandidate?.let { party ->
        ArchiveDialog(
            party = party,
            onConfirm = viewModel::confirmArchive,
            onDismiss = viewModel::dismissArchive,
        )
    }
}

@Composable
private fun FilterRow(
    selected: PartyFilter,
    onSelect: (PartyFilter) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // One chip per PartyFilter entry, in declaration order. The row scrolls sideways so extra
        // chips never get squeezed.
        PartyFilter.entries.forEach { filter ->
            FilterChip(
                selected = selected == filter,
                onClick = { onSelect(filter) },
                label = {
                    Text(text = stringResource(filter.labelRes()))
                },
            )
        }
    }
}

@Composable
internal fun PartyRow(
    party: Party,
    canWrite: Boolean,
    onEdit: () -> Unit,
    onOpenStatement: () -> Unit,
    onArchive: () -> Unit,
    onRestore: () -> Unit,
) {
    // Menu open state is local to each row and is not in the view model. It is lost when the row
    // leaves composition.
    var menuExpanded by remember { mutableStateOf(false) }
    // The same menu slot toggles between archive and restore based on party.archived. The click
    // handler below uses the same flag to pick the callback.
    val archiveLabel = stringResource(
        if (party.archived) R.string.party_unarchive else R.string.party_archive,
    )
    // A tap on the card edits the party when writing is allowed, and otherwise opens its
    // statement. Read-only users can still reach the statement this way.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (canWrite) Modifier.clickable(onClick = onEdit) else Modifier.clickable(
                onClick = onOpenStatement,
            )),
    ) {
        Column(
            modifier = Modifier.padding(
                start = 12.dp,
                top = 8.dp,
                end = 4.dp,
                bottom = 12.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the name take the leftover width and ellipsize, keeping the
                // archived label and menu button visible.
                Text(
                    text = party.name,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                if (party.archived) {
                    Text(
                        text = stringResource(R.string.party_status_archived),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
                Box {
                    TextButton(onClick = { menuExpanded = true }) {
                        Text("...")
                    }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                    ) {
                        // The statement entry is always offered. Edit and archive/restore below
                        // are added only with write access.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.party_statement)) },
                            onClick = {
                                menuExpanded = false
                                onOpenStatement()
                            },
                        )
                        if (canWrite) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.party_edit)) },
                                onClick = {
                                    menuExpanded = false
                                    onEdit()
                                },
                            )
                            // The menu is closed before the callback runs, so it does not stay
                            // open behind the dialog that archiving opens.
                            DropdownMenuItem(
                                text = { Text(archiveLabel) },
                                onClick = {
                                    menuExpanded = false
                                    if (party.archived) onRestore() else onArchive()
                                },
                            )
                        }
                    }
                }
            }
            Text(
                text = partyMeta(party),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Only a negative balance turns red. Zero and positive balances use the normal surface
            // text color.
            Text(
                text = balanceText(party),
                color = if (party.balanceRial < 0) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun partyMeta(party: Party): String {
    // Blank or null code and phone are skipped instead of shown empty. For a supplier with code
    // "A1", no phone and an opening balance, the result is the supplier label, then the formatted
    // code, then the opening badge, joined by " · ".
    val parts = buildList {
        add(typeLabel(party.type))
        party.code?.takeIf { it.isNotBlank() }?.let {
            add(stringResource(R.string.party_code, it))
        }
        party.phone?.takeIf { it.isNotBlank() }?.let {
            add(stringResource(R.string.party_phone, it))
        }
        if (party.hasOpeningBalance) add(stringResource(R.string.party_opening_badge))
    }
    return parts.joinToString(separator = " · ")
}

@Composable
private fun balanceText(party: Party): String {
    // The sign is removed here and shown by the string choice instead. A balanceRial of -5000
    // formats 5000 and uses the payable text, +5000 uses the receivable text, and 0 skips
    // formatting and shows the settled text.
    val magnitude = PersianNumbers.formatToman(abs(party.balanceRial))
    return when {
        party.balanceRial > 0 -> stringResource(R.string.party_receivable, magnitude)
        party.balanceRial < 0 -> stringResource(R.string.party_payable, magnitude)
        else -> stringResource(R.string.party_settled)
    }
}

@Composable
private fun typeLabel(type: PartyType): String = stringResource(
    when (type) {
        PartyType.CUSTOMER -> R.string.party_type_customer
        PartyType.SUPPLIER -> R.string.party_type_supplier
        PartyType.BOTH -> R.string.party_type_both
    },
)

@Composable
private fun EmptyState(
    title: String,
    message: String?,
    actionLabel: String?,
    onAction: (() -> Unit)?,
) {
    // The spacing is centered vertically, so the title, message and button sit together in the
    // middle of the available area.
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
        if (message != null) {
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
        }
        // The button needs both a label and an action. Callers hide it by passing a null label
        // while still giving an action.
        if (actionLabel != null && onAction != null) {
            OutlinedButton(onClick = onAction) { Text(actionLabel) }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PartyFormSheet(
    state: PartyFormState,
    onNameChange: (String) -> Unit,
    onCodeChange: (String) -> Unit,
    onPhoneChange: (String) -> Unit,
    onTypeChange: (PartyType) -> Unit,
    onOpeningChange: (String) -> Unit,
    onDirectionChange: (OpeningBalanceDirection) -> Unit,
    onSave: () -> Unit,
    onCancel: () -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully at once. Dismissing by swipe or outside tap goes
    // to onCancel, the same as the cancel button.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onCancel, sheetState = sheetState) {
        // The content scrolls, and imePadding keeps the lower fields and buttons reachable when
        // the keyboard is open.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // isNew picks the create title or the edit title. The same sheet serves both.
            Text(
                text = stringResource(
                    if (state.isNew) R.string.party_form_new_title else R.string.party_form_edit_title,
                ),
                style = MaterialTheme.typography.headlineSmall,
            )

            // The required-name message appears only while nameError is set. Validation itself
            // happens in the view model, not here.
            OutlinedTextField(
                value = state.name,
                onValueChange = { onNameChange(it) },
                label = { Text(stringResource(R.string.party_form_name)) },
                singleLine = true,
                isError = state.nameError,
                supportingText = if (state.nameError) {
                    { Text(stringResource(R.string.party_form_name_required)) }
                } else null,
                modifier = Modifier.fillMaxWidth().testTag("party_name"),
            )

            Text(
                text = stringResource(R.string.party_form_type),
                style = MaterialTheme.typography.labelLarge,
            )
            // Type chips act as a single choice: each one reports its type, and state.type alone
            // decides which chip is shown as selected.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PartyType.entries.forEach { type ->
                    FilterChip(
                        selected = state.type == type,
                        onClick = { onTypeChange(type) },
                        label = { Text(typeLabel(type)) },
                    )
                }
            }

            // Code and phone are passed through as typed. Any duplicate-code check comes back
            // later as a DUPLICATE_CODE event, not as a field error.
            OutlinedTextField(
                value = state.code,
                onValueChange = { onCodeChange(it) },
                label = { Text(stringResource(R.string.party_form_code)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )

            OutlinedTextField(
                value = state.phone,
                onValueChange = { onPhoneChange(it) },
                label = { Text(stringResource(R.string.party_form_phone)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth(),
            )

            // Once the opening balance is locked, its field and the direction chips are replaced
            // by a note, so neither can be changed from this sheet.
            if (state.openingLocked) {
                Text(
                    text = stringResource(R.string.party_form_opening_locked),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // The supporting line always shows: the invalid-amount message when amountError is
                // set, and a hint otherwise.
                OutlinedTextField(
                    value = state.openingToman,
                    onValueChange = { onOpeningChange(it) },
                    label = { Text(stringResource(R.string.party_form_opening)) },
                    singleLine = true,
                    isError = state.amountError,
                    supportingText = {
                        Text(
                            if (state.amountError) {
                                stringResource(R.string.party_form_amount_invalid)
                            } else {
                                stringResource(R.string.party_form_opening_hint)
                            },
                        )
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth().testTag("party_opening"),
                )

                // Direction only matters once an amount is typed, so the chips stay hidden while
                // the amount text is blank or whitespace.
                if (state.openingToman.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.party_form_direction),
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OpeningBalanceDirection.entries.forEach { direction ->
                            FilterChip(
                                selected = state.openingDirection == direction,
                                onClick = { onDirectionChange(direction) },
                                label = {
                                    Text(stringResource(direction.labelRes()))
                                },
                            )
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Save is disabled while state.saving is true, so repeated taps cannot start a
                // second save.
                Button(
                    onClick = onSave,
                    enabled = !state.saving,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(stringResource(R.string.party_form_save))
                }
                OutlinedButton(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(stringResource(R.string.party_form_cancel))
                }
            }
        }
    }
}

@Composable
private fun ArchiveDialog(
    party: Party,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Dismissing by back or an outside tap calls the same handler as the dismiss button, leaving
    // the party unarchived.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.party_archive_title)) },
        text = {
            Text(
                text = if (party.balanceRial != 0L) {
                    stringResource(
                        R.string.party_archive_with_balance,
                        PersianNumbers.formatToman(abs(party.balanceRial)),
                    )
                } else {
                    stringResource(R.string.party_archive_message)
                },
            )
        },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(stringResource(R.string.party_archive_confirm)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.party_form_cancel)) }
        },
    )
}

/**
 * This mapping is exhaustive, so a new PartyFilter entry must be given a label here before it can
 * appear as a chip.
 */
private fun PartyFilter.labelRes(): Int = when (this) {
    PartyFilter.ALL -> R.string.party_filter_all
    PartyFilter.DEBTORS -> R.string.party_filter_debtors
    PartyFilter.CREDITORS -> R.string.party_filter_creditors
    PartyFilter.ARCHIVED -> R.string.party_filter_archived
}

/**
 * This maps each direction to its chip label. Any new direction entry needs a string added here.
 */
private fun OpeningBalanceDirection.labelRes(): Int = when (this) {
    OpeningBalanceDirection.RECEIVABLE -> R.string.party_form_direction_receivable
    OpeningBalanceDirection.PAYABLE -> R.string.party_form_direction_payable
}
