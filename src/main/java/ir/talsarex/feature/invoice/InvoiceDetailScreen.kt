/*
 * Compose UI for one saved sale on top of InvoiceDetailViewModel: header, lines, totals and
 * settlement, and a bottom button that shares the invoice as a PDF through shareInvoice. The view
 * model is internal to this package, so the public screen fetches it itself.
 */
package ir.talsarex.feature.invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.common.PersianWords
import ir.talsarex.core.domain.repository.SaleInvoice
import kotlinx.coroutines.launch

/** One saved sale, loaded by the `saleId` route argument, with "share as PDF". */
@Composable
fun InvoiceDetailScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
) {
    // Fetched here rather than taken as a parameter. hiltViewModel scopes it to the current
    // navigation entry, so it and its loaded invoice outlive recompositions and configuration
    // changes.
    val viewModel = hiltViewModel<InvoiceDetailViewModel>()
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Read during composition, because CompositionLocals cannot be read inside the launched
    // coroutine that needs a context for the share.
    val context = LocalContext.current
    // Tied to this composition, so leaving the screen cancels a share that is still running.
    val scope = rememberCoroutineScope()
    // True while the PDF is written and handed to the chooser; shareInvoice clears it.
    val sharing = remember { mutableStateOf(false) }
    // Resolved now for the same reason: shareInvoice runs in a coroutine, where stringResource
    // cannot be called.
    val failedMessage = stringResource(R.string.invoice_detail_pdf_failed)

    // The content column scrolls and applies the Scaffold's padding, so the bottom share bar does
    // not cover the last settlement lines.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.invoice_detail_title)) },
                navigationIcon = {
                    TextButton(onClick = onBack) { Text(stringResource(R.string.invoice_detail_close)) }
                },
            )
        },
        bottomBar = {
            val invoice = state.invoice
            if (invoice != null) {
                // The bottom bar exists only once an invoice is loaded, so a share never starts
                // without one. navigationBarsPadding lifts it above the system navigation bar.
                Surface(modifier = Modifier.navigationBarsPadding(), tonalElevation = 3.dp) {
                    // sharing is set in the click itself, before the coroutine starts, so the
                    // button disables and its caption changes without waiting for shareInvoice to
                    // begin.
                    Button(
                        onClick = {
                            sharing.value = true
                            scope.launch { shareInvoice(context, invoice, sharing, snackbarHostState, failedMessage) }
                        },
                        enabled = !sharing.value,
                        modifier = Modifier.fillMaxWidth().padding(16.dp).height(56.dp),
                    ) {
                        // The caption shows the in-progress text for as long as sharing is true.
                        Text(
                            stringResource(
                                if (sharing.value) R.string.invoice_detail_pdf_making else R.string.invoice_detail_pdf,
                            ),
                        )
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
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Copied to a local val so the when below can smart-cast it to non-null in the else
            // branch.
            val invoice = state.invoice
            // Loading is checked first, so a null invoice during loading shows the spinner. A null
            // after loading means the sale could not be loaded, and the failure card shows.
            when {
                state.loading -> Box(
                    modifier = Modifier.fillMaxWidth().height(120.dp),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }

                invoice == null -> Card(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(R.string.invoice_detail_failed),
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }

                else -> InvoiceDetail(invoice)
            }
        }
    }
}

/** Header, lines, totals and settlement of [invoice]. */
@Composable
private fun InvoiceDetail(invoice: SaleInvoice) {
    // The header card shows the number and sale date through the package's label helpers, and the
    // walk-in caption when customerName is null.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(stringResource(R.string.invoice_detail_number, invoiceNumberLabel(invoice.number)))
            Text(stringResource(R.string.invoice_detail_date, saleDateLabel(invoice.occurredAtUtc)))
            Text(
                stringResource(
                    R.string.invoice_detail_customer,
                    invoice.customerName ?: stringResource(R.string.invoice_customer_walk_in),
                ),
            )
        }
    }
    Text(stringResource(R.string.invoice_detail_lines), style = MaterialTheme.typography.titleMedium)
    // Lines and productNames are matched by index; getOrNull with orEmpty turns a missing name
    // into empty text instead of an out-of-range crash. Each line's amount is netRial plus
    // taxRial: a net of 1,000,000 and a tax of 90,000 rial shows as 1,090,000 rial in toman.
    invoice.lines.forEachIndexed { index, line ->
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(invoice.productNames.getOrNull(index).orEmpty(), style = MaterialTheme.typography.titleSmall)
                // Quantity × unit price, and the line's amount with its tax, as on the PDF.
                SumRow(
                    stringResource(
                        R.string.invoice_detail_line_amount,
                        PersianNumbers.formatQuantity(line.quantity.thousandths),
                        PersianNumbers.formatToman(line.unitPriceRial),
                    ),
                    tomanLabel(line.netRial + line.taxRial),
                )
            }
        }
    }
    // Items and total always show; discount and tax show only when above zero, and the total is
    // repeated in words.
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            val totals = invoice.totals
            SumRow(stringResource(R.string.invoice_sum_items), tomanLabel(totals.grossRial))
            if (totals.discountRial > 0L) {
                SumRow(stringResource(R.string.invoice_sum_discount), tomanLabel(totals.discountRial))
            }
            // A zero tax hides the row instead of showing a zero amount.
            if (totals.taxRial > 0L) {
                SumRow(stringResource(R.string.invoice_sum_tax), tomanLabel(totals.taxRial))
            }
            SumRow(stringResource(R.string.invoice_sum_total), tomanLabel(totals.totalRial), strong = true)
            // tomanInWords gets the same totalRial as the row above, so the figures and the words
            // come from one value.
            Text(
                text = stringResource(R.string.invoice_total_words, PersianWords.tomanInWords(totals.totalRial)),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    // Each settlement part is listed only when above zero. A sale paid all in cash shows just the
    // cash line, and a split sale shows up to three lines.
    Text(stringResource(R.string.invoice_detail_settlement), style = MaterialTheme.typography.titleMedium)
    val settlement = invoice.settlement
    if (settlement.cashRial > 0L) Text(stringResource(R.string.invoice_detail_cash, tomanLabel(settlement.cashRial)))
    if (settlement.cardRial > 0L) Text(stringResource(R.string.invoice_detail_card, tomanLabel(settlement.cardRial)))
    if (settlement.creditRial > 0L) {
        Text(stringResource(R.string.invoice_detail_credit, tomanLabel(settlement.creditRial)))
    }
    Text(
        text = stringResource(R.string.invoice_detail_pdf_note),
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
