/*
 * Turns a payment's direction, money place and amount into a two-line journal posting, or into an
 * INVALID_AMOUNT failure. Only the receivable or payable line carries the party id, so the money
 * account is never tied to a party.
 */
package ir.talsarex.core.domain.payment

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

/**
 * Pure builder for a payment's balanced journal lines.
 *
 * [method] picks which cash/bank account moves. Direction decides the party side:
 *
 * - RECEIVE (customer pays):  DEBIT  cash/bank, CREDIT receivable
 * - PAY     (we pay supplier): DEBIT  payable, CREDIT cash/bank
 *
 * Debits and credits balance by construction.
 */
object PaymentEntries {

    fun lines(
        direction: PaymentDirection,
        method: PaymentMethod,
        amountRial: Long,
        partyId: String,
        description: String? = null,
    ): AppResult<List<JournalLine>> = when {
        // Zero and negative amounts are refused before any line is built, so a 0 rial payment
        // yields a Failure and never a zero-value pair.
        amountRial <= 0L -> AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        else -> {
            val moneyAccount = method.account
            val lines = when (direction) {
                PaymentDirection.RECEIVE -> listOf(
                    JournalLine.debit(moneyAccount, amountRial, description = description),
                    JournalLine.credit(Account.RECEIVABLE, amountRial, partyId, description),
                )
                // For a PAY of 500 rial, payable is debited 500 with the party id and the money
                // account is credited 500 without it.
                PaymentDirection.PAY -> listOf(
                    JournalLine.debit(Account.PAYABLE, amountRial, partyId, description),
                    JournalLine.credit(moneyAccount, amountRial, description = description),
                )
            }
            AppResult.Success(lines)
        }
    }
}
