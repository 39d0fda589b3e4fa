/*
 * Compose UI for the past sales on top of SalesListViewModel: a spinner while loading, a failure
 * card with retry, an empty card, or one row per sale that opens it.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.repository.SaleSummary

/** Recent sales, newest first; a row hands its sale id to [onOpenSale]. */
@Composable
fun SalesListScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onOpenSale: (String) -> Unit = {},
    viewModel: SalesListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the screen's lifecycle is at least STARTED,
    // and each new state value recomposes everything below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The Scaffold passes in the top bar's inset as padding, and the column applies it before
    // scrolling so that no row slides under the app bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.sales_list_title)) },
                navigationIcon = {
                    TextButton(onClick = onBack) { Text(stringResource(R.string.sales_list_close)) }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The branch order decides what shows: loading comes first, then failed, then an empty
            // list, then the rows. So while loading there is only a spinner, and a failure hides
            // any sales still held in state. Exactly one branch renders on each pass.
            when {
                state.loading -> Box(
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }

                // This card is only reached when loading is false and failed is true.
                state.failed -> Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(stringResource(R.string.sales_list_failed), style = MaterialTheme.typography.bodyMedium)
                        // Retry hands viewModel::load straight to the button, so each tap calls
                        // load again with no extra state kept on this screen.
                        TextButton(onClick = viewModel::load) { Text(stringResource(R.string.sales_list_retry)) }
                    }
                }

                // The empty card shows only when the state is neither loading nor failed and holds
                // no sales.
                state.sales.isEmpty() -> Card(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(R.string.sales_list_empty),
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                else -> state.sales.forEach { sale ->
                    SalesListRow(sale) { onOpenSale(sale.id) }
                }
            }
        }
    }
}

/** One sale: number and date, customer, total and an open button; the whole card opens it. */
@Composable
private fun SalesListRow(
    sale: SaleSummary,
    onOpen: () -> Unit,
) {
    // The clickable card and the trailing button both call the same onOpen. A tap anywhere on the
    // row opens that sale's id.
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all the width the Open button leaves. The button is
            // never pushed off the row, and a long title is cut to one line with an ellipsis.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The title resource takes two format arguments, in this order: the label from
                // invoiceNumberLabel for the sale number, then the label from saleDateLabel for
                // the UTC timestamp.
                Text(
                    text = stringResource(
                        R.string.sales_list_item_title,
                        invoiceNumberLabel(sale.number),
                        saleDateLabel(sale.occurredAtUtc),
                    ),
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // When customerName is null, the shared walk-in customer caption is shown instead.
                Text(
                    text = sale.customerName ?: stringResource(R.string.invoice_customer_walk_in),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The rial total goes through PersianNumbers.formatToman, and the result fills the
                // amount resource.
                Text(
                    text = stringResource(R.string.sales_list_item_amount, PersianNumbers.formatToman(sale.totalRial)),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // This button sits after the weighted column, so it stays at the trailing end of the
            // row.
            TextButton(onClick = onOpen) { Text(stringResource(R.string.sales_list_item_open)) }
        }
    }
}
