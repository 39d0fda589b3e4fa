/*
 * Creates expenses from a NewExpense request, returning AppResult, loads one by id, and lists
 * recent ones as ExpenseSummary values, twenty by default.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.expense.Expense
import ir.talsarex.core.domain.expense.ExpenseSummary
import ir.talsarex.core.domain.expense.NewExpense

interface ExpenseRepository {
    suspend fun create(expense: NewExpense): AppResult<Expense>
    suspend fun byId(id: String): Expense?
    suspend fun recent(limit: Int = 20): List<ExpenseSummary>
}
