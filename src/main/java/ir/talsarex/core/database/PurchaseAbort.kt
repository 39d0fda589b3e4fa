package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/**
 * Thrown to abort the purchase transaction, carrying the [AppResult.Failure] that caused it.
 */
internal class PurchaseAbort(val failure: AppResult.Failure) : Exception("purchase aborted: ${failure.code}")
