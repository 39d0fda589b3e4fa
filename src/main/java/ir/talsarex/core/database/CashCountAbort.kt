package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/** Carries a cash count failure out of its transaction, so the transaction rolls back. */
internal class CashCountAbort(val failure: AppResult.Failure) :
    Exception("cash count aborted: ${failure.code}")
