package ir.talsarex.core.domain.expense

import ir.talsarex.core.domain.payment.PaymentMethod

/** An expense list row, without the journal link. */
public data class ExpenseSummary(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val category: ExpenseCategory,
    val method: PaymentMethod,
    val amountRial: Long,
)
