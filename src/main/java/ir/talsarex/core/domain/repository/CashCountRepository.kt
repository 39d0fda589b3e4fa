/*
 * Creates cash counts from a NewCashCount request, reporting the outcome as AppResult, and lists
 * recent counts, ten by default.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.payment.CashCount
import ir.talsarex.core.domain.payment.NewCashCount

interface CashCountRepository {
    suspend fun create(request: NewCashCount): AppResult<CashCount>
    suspend fun recent(limit: Int = 10): List<CashCount>
}
