/*
 * Renders the year-closing screen on top of YearClosingViewModel: the current fiscal year with its
 * status and revenue, expense and profit, the close or reopen button with its confirm dialog, and
 * the history of periods. Outcomes arrive as YearEvents and YearEventCollector turns them into
 * snackbars.
 */
package ir.talsarex.feature.fiscal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus
import ir.talsarex.feature.reports.yearLabel
import kotlin.math.abs

/**
 * Reads state for display and sends each user action to the view model. The Scaffold draws the
 * year, the sums, the action button and the history. The when block after it draws at most one
 * AlertDialog on top, chosen only by state.dialog.
 */
@Composable
fun YearClosingScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: YearClosingViewModel = hiltViewModel(),
) {
    // Collected with the lifecycle, so updates pause while the screen is below STARTED and resume
    // with the latest value. Everything below reads this one snapshot.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so one host survives recompositions. The event collector posts to it and the
    // Scaffold's SnackbarHost shows it, so both must use this same instance.
    val snackbarHostState = remember { SnackbarHostState() }
    // Resolved here because stringResource cannot be called inside the coroutine below.
    val closedMsg = stringResource(R.string.year_closed_message)
    val reopenedMsg = stringResource(R.string.year_reopened_message)
    val alreadyMsg = stringResource(R.string.year_error_already)
    val periodMsg = stringResource(R.string.year_error_period)
    val genericMsg = stringResource(R.string.year_error_generic)
    // Keyed on viewModel, so recompositions do not restart the collection. It starts when the
    // screen enters composition and is cancelled when the screen leaves. The collector it builds
    // keeps the five strings as they were when the effect started.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(
            YearEventCollector(closedMsg, reopenedMsg, alreadyMsg, periodMsg, genericMsg, snackbarHostState),
        )
    }

    // The top bar holds the title and a text back button that calls onBack. innerPadding must be
    // applied to the content, or the content would slide under the bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { YearTitleLabel() },
                navigationIcon = { TextButton(onClick = onBack) { YearCloseScreenLabel() } },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        if (state.loading) {
            // Only a spinner while loading: the year is not known yet, so nothing can be closed.
            Box(Modifier.fillMaxSize().padding(innerPadding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The first card shows the current year through the shared yearLabel from reports and
            // its status through statusLabel.
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        text = stringResource(R.string.year_current, yearLabel(state.fiscalYear)),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = statusLabel(state.status),
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(stringResource(R.string.year_summary_title), style = MaterialTheme.typography.titleMedium)
                    AmountRow(stringResource(R.string.year_revenue), state.revenueRial)
                    AmountRow(stringResource(R.string.year_expense), state.expenseRial)
                    // The sign picks the caption and abs gives the amount. A profitRial of
                    // -2,500,000 shows under the loss caption as 2,500,000 rial formatted as
                    // toman, and zero counts as profit.
                    AmountRow(
                        stringResource(if (state.profitRial >= 0) R.string.year_profit else R.string.year_loss),
                        abs(state.profitRial),
                    )
                }
            }
            // A closed year offers reopening; any other status offers closing (enabled by canClose).
            if (state.status == FiscalPeriodStatus.CLOSED) {
                Text(stringResource(R.string.year_reopen_body), style = MaterialTheme.typography.bodyMedium)
                // The click goes through AskReopenAction rather than straight to reopen; reopen
                // itself runs only from the REOPEN confirm dialog below. The button stays visible
                // but disabled while canReopen is false.
                OutlinedButton(
                    onClick = AskReopenAction(viewModel),
                    enabled = state.canReopen,
                    modifier = Modifier.fillMaxWidth().testTag("year_reopen"),
                ) { Text(stringResource(R.string.year_reopen_button)) }
            } else {
                Text(stringResource(R.string.year_close_body), style = MaterialTheme.typography.bodyMedium)
                // Closing follows the same pattern: AskCloseAction is wired here, and close runs
                // only from the CLOSE dialog. The year_close and year_reopen tags let UI tests
                // find whichever button the status selects.
                Button(
                    onClick = AskCloseAction(viewModel),
                    enabled = state.canClose,
                    modifier = Modifier.fillMaxWidth().testTag("year_close"),
                ) { Text(stringResource(R.string.year_close_button)) }
            }
            Text(stringResource(R.string.year_history_title), style = MaterialTheme.typography.titleMedium)
            // The history title stays even with no periods; this caption fills the gap and the
            // forEach below draws nothing.
            if (state.periods.isEmpty()) {
                Text(
                    stringResource(R.string.year_history_empty),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // One line per period, built from its year label and status label, in the order
            // state.periods holds them.
            state.periods.forEach { period ->
                Text(
                    text = stringResource(R.string.year_history_item, yearLabel(period.fiscalYear), statusLabel(period.status)),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Text(
                stringResource(R.string.year_footnote),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }

    // One confirm dialog per YearDialog value; confirm runs close or reopen, cancel dismisses.
    when (state.dialog) {
        YearDialog.NONE -> Unit
        // The dialog stays on screen as long as state.dialog is CLOSE. Confirming does not hide it
        // by itself, so close and dismissDialog are the calls that must move the state back to
        // NONE.
        YearDialog.CLOSE -> YearConfirmDialog(
            title = stringResource(R.string.year_close_confirm_title),
            confirm = stringResource(R.string.year_close_confirm),
            onConfirm = viewModel::close,
            onDismiss = viewModel::dismissDialog,
        )
        // Reopen is wired the same way; cancel, an outside tap and back all go to dismissDialog.
        YearDialog.REOPEN -> YearConfirmDialog(
            title = stringResource(R.string.year_reopen_confirm_title),
            confirm = stringResource(R.string.year_reopen_confirm),
            onConfirm = viewModel::reopen,
            onDismiss = viewModel::dismissDialog,
        )
    }
}

/**
 * A title-only AlertDialog. Outside tap, back and the cancel button all call onDismiss. The close
 * and reopen dialogs both use the year_confirm tag on confirm, so a test tells them apart by the
 * title.
 */
@Composable
private fun YearConfirmDialog(
    title: String,
    confirm: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm, modifier = Modifier.testTag("year_confirm")) { Text(confirm) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.year_cancel)) } },
        title = { Text(title) },
    )
}

/**
 * The label takes all spare width through weight, which pushes the amount to the row's end. The
 * rial amount goes through PersianNumbers.formatToman into the year_amount template.
 */
@Composable
private fun AmountRow(label: String, amountRial: Long) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        Text(
            stringResource(R.string.year_amount, PersianNumbers.formatToman(amountRial)),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Composable only because stringResource needs a composition. The when is used as a value with no
 * else, so a status added to FiscalPeriodStatus will not compile until it gets a branch here.
 */
@Composable
private fun statusLabel(status: FiscalPeriodStatus): String = stringResource(
    when (status) {
        FiscalPeriodStatus.OPEN -> R.string.year_status_open
        FiscalPeriodStatus.CLOSING -> R.string.year_status_closing
        FiscalPeriodStatus.CLOSED -> R.string.year_status_closed
        FiscalPeriodStatus.REOPENED -> R.string.year_status_reopened
    },
)
