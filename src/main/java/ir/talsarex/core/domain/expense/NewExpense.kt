package ir.talsarex.core.domain.expense

import ir.talsarex.core.domain.payment.PaymentMethod

/**
 * Data for a new expense.
 */
public data class NewExpense(
    val id: String,
    val occurredAtUtc: Long,
    val category: ExpenseCategory,
    val method: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
    val createdBy: String? = null,
)
