package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult

/**
 * Unwinds a sale return transaction carrying a typed [failure], so that
 * every partial write of the transaction is rolled back.
 */
internal class SaleReturnAbort(val failure: AppResult.Failure) :
    Exception("sale return aborted: ${failure.code}")
