/*
 * Renders one party's account statement. PartyStatementScreen collects the view model's state and
 * shows one of three bodies: a spinner while loading, a not-found message when no statement is
 * present, or StatementContent. StatementContent shows a summary card with the closing balance,
 * the debit and credit totals and a payment button. Below the card it shows either an empty
 * message or a lazy list of StatementLineRow entries. Private helpers turn raw values into display
 * text: the balance wording by sign, labels for journal source types, and zero-padded dates and
 * document numbers in Persian digits. All amounts are held in rial and passed through
 * PersianNumbers.formatToman for display.
 */
package ir.talsarex.feature.party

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
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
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
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.report.PartyStatement
import ir.talsarex.core.domain.report.PartyStatementLine

/**
 * Role: render a party statement with its closing balance and the running balance of each line.
 */
@Composable
fun PartyStatementScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    onPayment: (String) -> Unit = {},
    viewModel: PartyStatementViewModel = hiltViewModel()
) {
    // The state is collected with collectAsStateWithLifecycle, so collection stops while the
    // screen is below the started state. Every new emission recomposes the whole scaffold,
    // including the title.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // The top bar shows the party name once a statement is present, and the generic statement
    // title while it is loading or missing.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = state.statement?.partyName?: stringResource(R.string.statement_title),
                        maxLines = 1
                    )
                },
                navigationIcon = {
                    TextButton(onClick = onBack, content = statementCloseLambda)
                }
            )
        }
    ) { innerPadding ->
        val statement = state.statement
        // Loading is checked before the null test. While the statement has not arrived yet, this
        // shows the spinner rather than the not-found message.
        when {
            state.loading ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            // The test is on the local statement value, so the compiler can smart-cast it to
            // non-null in the else branch. The payment callback there is wrapped to pass
            // state.partyId, which keeps StatementContent free of ids.
            statement == null ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(24.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.statement_not_found),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            else ->
                StatementContent(
                    statement = statement,
                    innerPadding = innerPadding,
                    onOpenPayment = { onPayment(state.partyId) }
                )
        }
    }
}

/**
 * Lays out the summary card above the line list. The card is always shown, even when the statement
 * has no lines.
 */
@Composable
private fun StatementContent(
    statement: PartyStatement,
    innerPadding: PaddingValues,
    onOpenPayment: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .padding(horizontal = 16.dp)
    ) {
        Card(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    stringResource(R.string.statement_closing),
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The headline turns to the error colour only when the closing balance is
                // negative. This matches the payable branch of closingText.
                Text(
                    text = closingText(statement),
                    style = MaterialTheme.typography.headlineSmall,
                    color = if (statement.closingRial < 0L) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                )
                // The weight on the debit total takes the spare width, which pushes the credit
                // total to the end of the row.
                Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) {
                    Text(
                        text = stringResource(R.string.statement_total_debit, PersianNumbers.formatToman(statement.totalDebitRial)),
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        text = stringResource(R.string.statement_total_credit, PersianNumbers.formatToman(statement.totalCreditRial)),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                // Calls the zero-argument callback that the screen already bound to the party id.
                OutlinedButton(
                    onClick = onOpenPayment,
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    content = statementPaymentActionLambda
                )
            }
        }

        // When the statement reports itself empty, a centred message takes the remaining space
        // instead of the list.
        if (statement.isEmpty) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(R.string.statement_empty),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().padding(top = 8.dp)) {
                // Each row's key joins its document number, time, running balance and list index.
                // Compose requires keys to be unique within the list, and the key keeps each row's
                // state with its line when the list changes.
                itemsIndexed(
                    items = statement.lines,
                    key = { index, line -> "${line.documentNumber}-${line.occurredAtUtc}-${line.runningRial}-$index" }
                ) { _, line ->
                    StatementLineRow(line = line)
                    // A divider follows every row, including the last one.
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * Draws one statement line: a header with date, document number and source, an optional
 * description, the debit and credit amounts, and the running balance.
 */
@Composable
private fun StatementLineRow(line: PartyStatementLine) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = stringResource(
                R.string.statement_document,
                dateLabel(line.occurredAtUtc),
                documentNumber(line.documentNumber),
                sourceLabel(line.sourceType)
            ),
            style = MaterialTheme.typography.bodyMedium
        )
        // A null or blank description adds no Text at all, so no empty gap appears in the row.
        line.description?.takeIf { it.isNotBlank() }?.let { description ->
            Text(
                text = description,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Row(modifier = Modifier.fillMaxWidth().padding(top = 2.dp)) {
            // A zero debit shows the no-debit string instead of a formatted zero. The credit side
            // below works the same way.
            Text(
                text = if (line.debitRial == 0L) {
                    stringResource(R.string.statement_no_debit)
                } else {
                    stringResource(R.string.statement_debit, PersianNumbers.formatToman(line.debitRial))
                },
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = if (line.creditRial == 0L) {
                    stringResource(R.string.statement_no_credit)
                } else {
                    stringResource(R.string.statement_credit, PersianNumbers.formatToman(line.creditRial))
                },
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.End
            )
        }
        // The running balance keeps its sign, so a negative balance shows with formatToman's minus.
        Text(
            text = stringResource(R.string.statement_running, PersianNumbers.formatToman(line.runningRial)),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/**
 * Chooses the wording by the sign of closingRial. A negative balance is negated before formatting,
 * so the payable text always gets a positive amount. For example, -120000 rial becomes the payable
 * string with formatToman(120000), and exactly zero gives the settled string.
 */
@Composable
private fun closingText(statement: PartyStatement): String = when {
    statement.closingRial > 0L -> stringResource(
        R.string.statement_receivable,
        PersianNumbers.formatToman(statement.closingRial)
    )
    statement.closingRial < 0L -> stringResource(
        R.string.statement_payable,
        PersianNumbers.formatToman(-statement.closingRial)
    )
    else -> stringResource(R.string.statement_settled)
}

/**
 * The when is used as an expression over the enum and has no else branch. Adding a new
 * JournalSourceType constant therefore fails to compile until it is mapped to a string here.
 */
@Composable
private fun sourceLabel(type: JournalSourceType): String = stringResource(
    when (type) {
        JournalSourceType.INVOICE_SALE -> R.string.statement_source_sale
        JournalSourceType.INVOICE_PURCHASE -> R.string.statement_source_purchase
        JournalSourceType.INVOICE_RETURN -> R.string.statement_source_return
        JournalSourceType.PAYMENT_RECEIVE -> R.string.statement_source_receive
        JournalSourceType.PAYMENT_PAY -> R.string.statement_source_pay
        JournalSourceType.EXPENSE -> R.string.statement_source_expense
        JournalSourceType.TRANSFER -> R.string.statement_source_transfer
        JournalSourceType.OPENING -> R.string.statement_source_opening
        JournalSourceType.CLOSING -> R.string.statement_source_closing
        JournalSourceType.ADJUSTMENT -> R.string.statement_source_adjustment
    }
)

/**
 * Converts UTC epoch milliseconds to a Jalali date. Month and day are padded to two digits, while
 * the year is left as is. For example, year 1403, month 7, day 5 gives "1403/07/05" before the
 * digits are converted to Persian.
 */
private fun dateLabel(occurredAtUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    val month = date.month.toString().padStart(2, '0')
    val day = date.day.toString().padStart(2, '0')
    return PersianNumbers.toPersianDigits("${date.year}/$month/$day")
}

/**
 * Pads the number to at least four digits before converting the digits. For example, 42 becomes
 * "0042", while 12345 keeps all five digits.
 */
private fun documentNumber(number: Long): String = PersianNumbers.toPersianDigits(
    number.toString().padStart(4, '0')
)
