package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/** Aborts a payment and carries the [AppResult.Failure] that caused it. */
internal class PaymentAbort(
    val failure: AppResult.Failure,
) : Exception("payment aborted: ${failure.code}")
