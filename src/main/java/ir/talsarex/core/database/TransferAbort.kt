package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/**
 * Transfer abort: carries the failure out of the transaction so the whole
 * transfer rolls back. Never reaches the UI.
 */
internal class TransferAbort(
    val failure: AppResult.Failure,
) : Exception("transfer aborted: ${failure.code}")
