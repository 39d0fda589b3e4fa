/*
 * Builds the two journal lines that post a cash-count difference for one payment method. A
 * positive difference debits the method's account and credits CASH_OVERAGE. A negative one debits
 * a shortage account and credits the method's account. A zero difference fails with
 * INVALID_AMOUNT, and the lines must balance before success is returned.
 */
package ir.talsarex.core.domain.payment

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

internal object CashCountEntries {
    fun lines(method: PaymentMethod, differenceRial: Long): AppResult<List<JournalLine>> {
        if (differenceRial == 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        val lines = if (differenceRial > 0L) {
            listOf(
                JournalLine.debit(method.account, differenceRial),
                JournalLine.credit(Account.CASH_OVERAGE, differenceRial),
            )
        } else {
            // Example: a difference of -5000 gives two lines of 5000 each, a debit to the shortage
            // account and a credit to the method's account.
            val loss = -differenceRial
            listOf(
                JournalLine.debit(shortageAccount(method), loss),
                JournalLine.credit(method.account, loss),
            )
        }
        return if (lines.sumOf { it.debitRial } == lines.sumOf { it.creditRial } && lines.sumOf { it.debitRial } > 0L) {
            AppResult.Success(lines)
        } else {
            AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)
        }
    }

    private fun shortageAccount(method: PaymentMethod): Account = when (method) {
        PaymentMethod.CASH -> Account.CASH_SHORTAGE
        PaymentMethod.BANK, PaymentMethod.CARD_TERMINAL -> Account.BANK_FEE_DIFFERENCE
    }
}
