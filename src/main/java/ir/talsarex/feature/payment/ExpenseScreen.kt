/*
 * Renders the expense form (category, payment method, amount, description) and the recent
 * expenses from one ExpenseUiState collected from ExpenseViewModel. Inputs go back to the view
 * model through the Expense*Handler function objects; one-off outcomes arrive on viewModel.events
 * and are shown as snackbars by ExpenseEventCollector.
 */
package ir.talsarex.feature.payment

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.expense.ExpenseSummary
import ir.talsarex.core.domain.payment.PaymentMethod

/** Screen for recording an operating expense, with the recent expenses below the form. */
@Composable
fun ExpenseScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: ExpenseViewModel = hiltViewModel(),
) {
    // The whole screen reads this one snapshot. collectAsStateWithLifecycle collects only while
    // the lifecycle is at least STARTED, so the form stops updating in the background and picks up
    // the latest state on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host survives recomposition. ExpenseEventCollector and the Scaffold's
    // SnackbarHost must share this instance, or queued messages would go to a host that is not on
    // screen.
    val snackbarHostState = remember { SnackbarHostState() }
    // Runs in composition ahead of the Scaffold and receives the same snackbarHostState that the
    // Scaffold's snackbarHost slot displays.
    ExpenseEventCollector(viewModel, snackbarHostState)

    // In the content Column, innerPadding is applied before imePadding and verticalScroll. The
    // scroll viewport therefore shrinks above the keyboard, and the fields can still be scrolled
    // into view. The final 16.dp padding sits inside the scroll, so it scrolls with the content.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.expense_title)) },
                actions = {
                    TextButton(onClick = onBack) { Text(stringResource(R.string.expense_close)) }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Category: one chip per ExpenseCategory, in declaration order.
            Text(stringResource(R.string.expense_category), style = MaterialTheme.typography.labelLarge)
            // Keyed on viewModel, so one handler object is built per view model, and every
            // recomposition passes that same instance to the chips.
            val onCategoryChange = remember(viewModel) { ExpenseCategoryChangeHandler(viewModel) }
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Selection is an equality test against state.category, so at most one chip is
                // highlighted. The row scrolls horizontally because it holds one chip per
                // category.
                ExpenseCategory.entries.forEach { category ->
                    FilterChip(
                        selected = state.category == category,
                        onClick = { onCategoryChange(category) },
                        label = { Text(stringResource(category.labelRes())) },
                    )
                }
            }

            // Payment method the expense is paid from.
            Text(stringResource(R.string.expense_method), style = MaterialTheme.typography.labelLarge)
            // Same remember pattern as the category handler: a new PaymentMethodChangeHandler is
            // made only when the view model instance changes.
            val onMethodChange = remember(viewModel) { PaymentMethodChangeHandler(viewModel) }
            // Unlike the category row, this row has no horizontalScroll modifier.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The labelRes mapping below has no else branch, so PaymentMethod has exactly the
                // three entries CASH, BANK and CARD_TERMINAL. That makes three chips here, in
                // declaration order.
                PaymentMethod.entries.forEach { method ->
                    FilterChip(
                        selected = state.method == method,
                        onClick = { onMethodChange(method) },
                        label = { Text(stringResource(method.labelRes())) },
                    )
                }
            }

            // The field shows state.amountToman verbatim. KeyboardType.Number only chooses the
            // soft keyboard and does not filter input, so pasted or hardware-typed non-digits
            // still reach AmountChangeHandler.
            OutlinedTextField(
                value = state.amountToman,
                onValueChange = remember(viewModel) { AmountChangeHandler(viewModel) },
                modifier = Modifier.fillMaxWidth().testTag("expense_amount"),
                label = { Text(stringResource(R.string.expense_amount)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )

            // Free text with the default keyboard. Every edit is routed through
            // DescriptionChangeHandler and shown back only once it returns in state.description.
            OutlinedTextField(
                value = state.description,
                onValueChange = remember(viewModel) { DescriptionChangeHandler(viewModel) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.expense_description)) },
                singleLine = true,
            )

            // A static hint string under the inputs. It takes no arguments and does not depend on
            // state.
            Text(
                stringResource(R.string.expense_note),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            // The screen does no validation of its own. Whether the button can be pressed comes
            // entirely from state.canSubmit, and taps go to a SubmitHandler remembered per view
            // model.
            Button(
                onClick = remember(viewModel) { SubmitHandler(viewModel) },
                modifier = Modifier.fillMaxWidth().testTag("expense_submit"),
                enabled = state.canSubmit,
            ) {
                // The label switches to the submitting text while state.saving is true. Whether
                // the button is also disabled then depends only on how canSubmit is computed.
                Text(stringResource(if (state.saving) R.string.expense_submitting else R.string.expense_submit))
            }

            HorizontalDivider(Modifier.padding(vertical = 8.dp))
            // The recent list lives inside the same vertically scrolling Column rather than a lazy
            // list, so every entry is composed at once.
            RecentExpenses(state.recent)
        }
    }
}

@Composable
private fun RecentExpenses(recent: List<ExpenseSummary>) {
    // Heading first, then either the empty placeholder or one card per expense, all spaced 8.dp
    // apart.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(stringResource(R.string.expense_recent_title), style = MaterialTheme.typography.titleMedium)
        if (recent.isEmpty()) {
            Text(
                stringResource(R.string.expense_recent_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // Cards follow the order of the recent list as given. No sorting or truncation happens
            // here.
            recent.forEach { expense ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // SpaceBetween pushes the category label to one edge and the amount to the
                        // other on the same line.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(stringResource(expense.category.labelRes()), style = MaterialTheme.typography.bodyLarge)
                            // amountRial is turned into text by rialLabel and then inserted into
                            // the expense_recent_amount format string.
                            Text(
                                stringResource(R.string.expense_recent_amount, rialLabel(expense.amountRial)),
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        // The second line joins three parts with " · ". For example, date, number
                        // and a CASH expense read as "<date> · <number> · <cash label>".
                        Text(
                            "${paymentDateLabel(expense.occurredAtUtc)} · ${paymentNumberLabel(expense.number)} · " +
                                stringResource(expense.method.labelRes()),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The when has no else branch, so adding an ExpenseCategory entry breaks compilation here until it
 * is given a label resource.
 */
private fun ExpenseCategory.labelRes(): Int = when (this) {
    ExpenseCategory.RENT -> R.string.expense_category_rent
    ExpenseCategory.SALARIES -> R.string.expense_category_salaries
    ExpenseCategory.TRANSPORT -> R.string.expense_category_transport
    ExpenseCategory.UTILITIES -> R.string.expense_category_utilities
    ExpenseCategory.MISC -> R.string.expense_category_misc
}

/**
 * The when is exhaustive without else, so a new PaymentMethod entry must be mapped here before the
 * code compiles.
 */
private fun PaymentMethod.labelRes(): Int = when (this) {
    PaymentMethod.CASH -> R.string.payment_method_cash
    PaymentMethod.BANK -> R.string.payment_method_bank
    PaymentMethod.CARD_TERMINAL -> R.string.payment_method_card
}
