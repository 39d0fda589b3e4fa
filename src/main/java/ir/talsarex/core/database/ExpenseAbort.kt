/*
 * Wraps an AppResult.Failure as an exception naming its code.
 */
package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

internal class ExpenseAbort(val failure: AppResult.Failure) : Exception("expense aborted: ${failure.code}")
