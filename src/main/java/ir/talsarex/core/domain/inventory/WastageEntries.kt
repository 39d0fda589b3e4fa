/*
 * Builds the journal lines for a wastage: one debit to the waste account and one credit to
 * inventory for the same Rial value, so the entry always balances.
 */
package ir.talsarex.core.domain.inventory

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

/**
 * Pure wastage mapping: the Rial value leaves inventory and is charged to the
 * waste account.
 */
object WastageEntries {
    fun lines(valueRial: Long): AppResult<List<JournalLine>> {
        // Zero or negative values fail with INVALID_AMOUNT, so no line list is built.
        if (valueRial <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        return AppResult.Success(listOf(
            JournalLine.debit(Account.WASTE, valueRial),
            JournalLine.credit(Account.INVENTORY, valueRial)
        ))
    }
}
