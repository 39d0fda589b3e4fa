/*
 * Form state for one expense entry. copy() keeps expenseId, while a state built with defaults gets
 * a new random id.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.expense.ExpenseSummary
import ir.talsarex.core.domain.payment.PaymentMethod
import java.util.UUID

data class ExpenseUiState(
    val category: ExpenseCategory = ExpenseCategory.RENT,
    val method: PaymentMethod = PaymentMethod.CASH,
    val amountToman: String = "",
    val description: String = "",
    val saving: Boolean = false,
    val recent: List<ExpenseSummary> = emptyList(),
    val expenseId: String = UUID.randomUUID().toString()
) {
    /**
     * Null when the text does not convert or gives zero or less, so an empty or "0" amount blocks
     * submission.
     */
    val amountRial: Long? get() = amountToman.toRialOrNull().takeIf { it != null && it > 0L }

    val canSubmit: Boolean get() = !saving && amountRial != null
}
