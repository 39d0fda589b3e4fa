/*
 * Creates money transfers from a NewMoneyTransfer request, reports the outcome as AppResult,
 * fetches one by id, and lists recent transfers as summaries, twenty by default.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.payment.MoneyTransfer
import ir.talsarex.core.domain.payment.MoneyTransferSummary
import ir.talsarex.core.domain.payment.NewMoneyTransfer

interface MoneyTransferRepository {
    suspend fun create(transfer: NewMoneyTransfer): AppResult<MoneyTransfer>
    suspend fun byId(id: String): MoneyTransfer?
    suspend fun recent(limit: Int = 20): List<MoneyTransferSummary>
}
