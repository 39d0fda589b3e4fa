package ir.talsarex.core.domain.expense

import ir.talsarex.core.domain.payment.PaymentMethod

/**
 * An operating expense; its [journalEntryId] links to the expense's journal entry.
 */
public data class Expense(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val category: ExpenseCategory,
    val method: PaymentMethod,
    val amountRial: Long,
    val description: String? = null,
    val journalEntryId: String,
)
