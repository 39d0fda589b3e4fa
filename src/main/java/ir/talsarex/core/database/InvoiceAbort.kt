package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/** Aborts an invoice operation while carrying the coded [AppResult.Failure] behind it. */
internal class InvoiceAbort(val failure: AppResult.Failure) : Exception("invoice aborted: ${failure.code}")
