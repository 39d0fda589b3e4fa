package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/** Wastage abort: carries a failure out of the transaction so the whole
 *  commit rolls back. Never reaches the UI. */
internal class WastageAbort(
    val failure: AppResult.Failure,
) : Exception("wastage aborted: ${failure.code}")
