/*
 * Builds journal lines for moving money between payment methods: the destination account is
 * debited and the source is credited, with the same amount and description on both.
 */
package ir.talsarex.core.domain.payment

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalLine

internal object MoneyTransferEntries {
    fun lines(from: PaymentMethod, to: PaymentMethod, amountRial: Long, description: String? = null): AppResult<List<JournalLine>> {
        if (amountRial <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        // Moving money to the same method would debit and credit one account, so it is rejected.
        if (from == to) return AppResult.Failure(ErrorCode.TRANSFER_SAME_ACCOUNT)
        return AppResult.Success(
            listOf(
                JournalLine.debit(to.account, amountRial, description = description),
                JournalLine.credit(from.account, amountRial, description = description),
            ),
        )
    }
}
