/*
 * Shows one account's ledger from the state of AccountLedgerViewModel: a spinner while loading, a
 * not-found message when the account or ledger is missing, and otherwise the ledger content. State
 * flows down from the view model, and every user action (period chips, the custom range button,
 * date typing, apply, dismiss) goes back up as a view model method reference. The composables keep
 * no state of their own except scroll positions. LedgerContent draws the range picker, a summary
 * card of opening, closing and total amounts, and then one LedgerLineItem (row and divider) per
 * ledger line.
 */
package ir.talsarex.feature.reports

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.report.AccountLedger
import ir.talsarex.core.domain.report.LedgerLine
import ir.talsarex.core.domain.report.ReportPeriod
import ir.talsarex.core.domain.report.ReportRange

/**
 * Preset periods paired with their label resources. List order is chip order on screen. The custom
 * range is not listed here because it has its own button and dialog.
 */
private val ledgerPeriods = listOf(
    ReportPeriod.ALL to R.string.range_all,
    ReportPeriod.THIS_MONTH to R.string.range_this_month,
    ReportPeriod.LAST_THREE_MONTHS to R.string.range_last_three_months,
)

/**
 * Entry composable. collectAsStateWithLifecycle stops collecting when the lifecycle drops below
 * STARTED, so a screen in the background does not keep consuming state updates.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountLedgerScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: AccountLedgerViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read once into a local so the title and the null check below use the same snapshot value.
    val account = state.account
    // The title falls back to the generic ledger title whenever account is null, which includes
    // the loading phase.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        account?.let { accountName(it) } ?: stringResource(R.string.ledger_title),
                        maxLines = 1,
                    )
                },
                navigationIcon = {
                    TextButton(onClick = onBack) { Text(stringResource(R.string.ledger_close)) }
                },
            )
        },
    ) { padding ->
        if (state.loading) {
            // Loading is checked first, so the ledger or not-found text never appears while
            // state.loading is true.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (account == null || state.ledger == null) {
            // Reached after loading ends if either the account or the ledger is null. Both are
            // needed, since the title uses one and LedgerContent the other.
            Box(Modifier.fillMaxSize().padding(padding).padding(24.dp), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.ledger_not_found),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // The !! depends on the branch above having excluded a null ledger in this same state
            // value. The Scaffold padding is passed on so the content starts below the top bar.
            LedgerContent(
                ledger = state.ledger!!,
                period = state.period,
                customRange = state.customRange,
                onPeriodChange = viewModel::selectPeriod,
                onOpenCustom = viewModel::openRangeDialog,
                values = padding,
            )
        }
    }
    // The dialog is drawn outside the Scaffold, over the screen, whenever customRangeOpen is set.
    // The raw date text and the invalid flag come from state, so parsing and validation live in
    // the view model. Only applyCustomRange commits a range.
    if (state.customRangeOpen) LedgerRangeDialog(
        startDate = state.startDate,
        endDate = state.endDate,
        invalid = state.rangeInvalid,
        onStart = viewModel::onStartDateChange,
        onEnd = viewModel::onEndDateChange,
        onApply = viewModel::applyCustomRange,
        onDismiss = viewModel::closeRangeDialog,
    )
}

/**
 * Stateless dialog with controlled fields. Each field shows exactly the text held in state, and
 * every keystroke goes to the view model through onStart or onEnd. Tapping outside and pressing
 * Cancel both call onDismiss.
 */
@Composable
private fun LedgerRangeDialog(
    startDate: String,
    endDate: String,
    invalid: Boolean,
    onStart: (String) -> Unit,
    onEnd: (String) -> Unit,
    onApply: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onApply) { Text(stringResource(R.string.range_custom_confirm)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.range_custom_cancel)) } },
        title = { Text(stringResource(R.string.range_custom)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both fields take the same invalid flag, so they are marked as errors together.
                // The flag does not say which date is wrong.
                OutlinedTextField(
                    value = startDate,
                    onValueChange = onStart,
                    label = { Text(stringResource(R.string.range_custom_start)) },
                    placeholder = { Text(stringResource(R.string.range_custom_hint)) },
                    singleLine = true,
                    isError = invalid,
                )
                OutlinedTextField(
                    value = endDate,
                    onValueChange = onEnd,
                    label = { Text(stringResource(R.string.range_custom_end)) },
                    placeholder = { Text(stringResource(R.string.range_custom_hint)) },
                    singleLine = true,
                    isError = invalid,
                )
                // The explanatory error line appears only while the range is invalid.
                if (invalid) Text(
                    text = stringResource(R.string.range_custom_invalid),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
    )
}

/**
 * Lays out, from top to bottom: the period chips and custom button, the active custom span, a
 * fixed note, the summary card, and then either an empty message or the lines list. All changes
 * are reported through the callbacks; nothing here changes the ledger.
 */
@Composable
private fun LedgerContent(
    ledger: AccountLedger,
    period: ReportPeriod,
    customRange: ReportRange?,
    onPeriodChange: (ReportPeriod) -> Unit,
    onOpenCustom: () -> Unit,
    values: PaddingValues,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .padding(horizontal = 16.dp),
    ) {
        // Report range picker.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A chip is selected only when no custom range is active and its period matches. While
            // a custom range is applied, no chip looks selected, even though period still holds a
            // value.
            ledgerPeriods.forEach { (option, label) ->
                FilterChip(
                    selected = customRange == null && period == option,
                    onClick = { onPeriodChange(option) },
                    label = { Text(stringResource(label)) },
                )
            }
            // Only asks the view model to open the dialog. The period and range stay unchanged
            // until the dialog is applied.
            TextButton(onClick = onOpenCustom) { Text(stringResource(R.string.range_custom)) }
        }
        // Example: if endUtc is the first instant of a day, subtracting one lands on the day
        // before, so the label shows the last included day and not the day after.
        customRange?.let { range ->
            Text(
                text = stringResource(
                    R.string.range_span,
                    // The end is shown as the last instant inside the range.
                    dateLabel(range.startUtc),
                    dateLabel(range.endUtc - 1),
                ),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Text(
            text = stringResource(R.string.ledger_period_note),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 4.dp),
        )
        // The summary always shows, even for an empty ledger. The opening balance is muted, the
        // closing balance is the headline, and the debit and credit totals sit on one row.
        Card(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(R.string.ledger_opening, PersianNumbers.formatToman(ledger.openingRial)),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = stringResource(R.string.ledger_closing),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = stringResource(R.string.ledger_amount, PersianNumbers.formatToman(ledger.closingRial)),
                    style = MaterialTheme.typography.headlineSmall,
                )
                // The debit text takes weight 1f and fills the free width, which pushes the credit
                // total to the far end of the row.
                Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) {
                    Text(
                        text = stringResource(R.string.ledger_total_debit, PersianNumbers.formatToman(ledger.totalDebitRial)),
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.weight(1f),
                    )
                    Text(
                        text = stringResource(R.string.ledger_total_credit, PersianNumbers.formatToman(ledger.totalCreditRial)),
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }

        // The empty message fills the space left under the card, so the summary stays visible when
        // there are no lines.
        if (ledger.isEmpty) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(R.string.ledger_empty),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().padding(top = 8.dp)) {
                // Keys must be unique within a LazyColumn, since duplicates throw. The running
                // balance and the list index are part of the key so that two lines sharing a
                // document number and time still get different keys.
                itemsIndexed(ledger.lines, key = { index, line -> "${line.documentNumber}-${line.occurredAtUtc}-${line.runningRial}-$index" }) { index, _ ->
                    LedgerLineItem(ledger.lines)(this, index)
                }
            }
        }
    }
}

/**
 * One ledger line: a header with date, document number and source, an optional name or
 * description, a debit/credit row, and the running balance after this line.
 */
@Composable
internal fun LedgerLineRow(line: LedgerLine) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = stringResource(
                R.string.ledger_document,
                dateLabel(line.occurredAtUtc),
                documentNumber(line.documentNumber),
                sourceLabel(line.sourceType),
            ),
            style = MaterialTheme.typography.bodyMedium,
        )
        (line.partyName ?: line.description)?.takeIf { it.isNotBlank() }?.let {
            // The party name wins over the description whenever it is non-null. A non-null but
            // blank party name therefore hides this text, even if a description exists.
            Text(
                text = it,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding(top = 2.dp)) {
            // A zero amount shows the no-debit string instead of a formatted zero. For example,
            // debitRial 0 gives ledger_no_debit, and any other value, negative ones included, is
            // formatted through formatToman.
            Text(
                text = if (line.debitRial == 0L) stringResource(R.string.ledger_no_debit)
                else stringResource(R.string.ledger_debit, PersianNumbers.formatToman(line.debitRial)),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
            )
            // Both amounts have weight 1f, so the row splits in half. The credit is end-aligned so
            // the two amounts sit at opposite edges.
            Text(
                text = if (line.creditRial == 0L) stringResource(R.string.ledger_no_credit)
                else stringResource(R.string.ledger_credit, PersianNumbers.formatToman(line.creditRial)),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(1f),
            )
        }
        // This is the balance after this line is applied, as held in the LedgerLine. It is not
        // computed here.
        Text(
            text = stringResource(R.string.ledger_running, PersianNumbers.formatToman(line.runningRial)),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
