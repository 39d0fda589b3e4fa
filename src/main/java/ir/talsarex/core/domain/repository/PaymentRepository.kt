/*
 * Creates payments from a NewPayment request, returning AppResult, loads one by id, and lists
 * recent PaymentSummary values, twenty by default.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.payment.NewPayment
import ir.talsarex.core.domain.payment.Payment
import ir.talsarex.core.domain.payment.PaymentSummary

interface PaymentRepository {
    suspend fun create(payment: NewPayment): AppResult<Payment>
    suspend fun byId(id: String): Payment?
    suspend fun recent(limit: Int = 20): List<PaymentSummary>
}
