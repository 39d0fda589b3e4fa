/*
 * Builds the two journal lines for an expense, returning a result instead of throwing:
 * non-positive amounts give an INVALID_AMOUNT failure, and both lines carry the same amount and
 * memo.
 */
package ir.talsarex.core.domain.expense

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.payment.PaymentMethod

/**
 * The balanced journal for an expense: debit the category's account,
 * credit the payment method's account.
 */
public object ExpenseEntries {

    public fun lines(
        category: ExpenseCategory,
        method: PaymentMethod,
        amountRial: Long,
        description: String? = null,
    ): AppResult<List<JournalLine>> {
        // Zero or negative amounts never yield lines; a positive amount such as 50000 gives a
        // 50000 debit and a 50000 credit, so the entry balances.
        if (amountRial <= 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        return AppResult.Success(
            listOf(
                JournalLine.debit(category.account, amountRial, description = description),
                JournalLine.credit(method.account, amountRial, description = description),
            ),
        )
    }
}
