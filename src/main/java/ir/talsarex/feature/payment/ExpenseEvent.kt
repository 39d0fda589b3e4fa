/*
 * One-off outcomes of saving an expense: the stored fiscal year and number, or an error code.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.common.ErrorCode

sealed interface ExpenseEvent {
    data class Saved(val fiscalYear: Int, val number: Long) : ExpenseEvent
    data class Failed(val code: ErrorCode) : ExpenseEvent
}
