/*
 * Turns a return total into cash, card and credit refund parts weighted by the original
 * settlement, after checking amount and customer rules.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.money.Rounding

/**
 * Splits a return's refund across the sale's original tender mix.
 */
object SaleReturnRefundSplitter {
    fun split(
        totalRial: Long,
        original: InvoiceSettlement,
        customerPartyId: String?,
    ): AppResult<SaleReturnRefund> {
        if (totalRial <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        // Original credit may yield a receivable refund, which needs a customer.
        if (original.creditRial > 0L && customerPartyId == null) {
            return AppResult.Failure(ErrorCode.INVOICE_CUSTOMER_REQUIRED)
        }
        if (original.totalRial <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        // A return cannot refund more than the sale was settled for.
        if (totalRial > original.totalRial) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)

        val shares = Rounding.distribute(
            totalRial,
            listOf(original.cashRial, original.cardRial, original.creditRial),
        )
        // Shares come back in the same cash, card, credit order as the weights.
        return AppResult.Success(
            SaleReturnRefund(cashRial = shares[0], cardRial = shares[1], creditRial = shares[2]),
        )
    }
}
