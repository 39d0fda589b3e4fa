/*
 * Builds the lines for a year-end close from a map of net account balances, but posts nothing
 * itself. Each revenue, expense or other-type account with a nonzero balance gets one opposite
 * line, and the net of those balances goes to retained earnings. Any owner-drawings balance is
 * then moved into owner capital. The finished lines must have equal debits and credits before they
 * are returned.
 */
package ir.talsarex.core.domain.accounting

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode

/**
 * The year-end close: each temporary account is zeroed and its balance carried
 * into equity, and owner drawings are carried into capital. This object only
 * produces the lines.
 */
object YearClosing {

    /** The accounts that are zeroed at year end. */
    private val TEMPORARY_TYPES = setOf(
        AccountType.REVENUE,
        AccountType.EXPENSE,
        AccountType.OTHER,
    )

    /**
     * The closing lines for [balances] (net balances in rial, debit positive).
     *
     * Returns an empty success when there is nothing to close, and fails with
     * [ErrorCode.JOURNAL_NOT_BALANCED] when the lines would not balance.
     */
    fun lines(balances: Map<Account, Long>): AppResult<List<JournalLine>> {
        val lines = mutableListOf<JournalLine>()
        var income = 0L
        for ((account, balance) in balances) {
            if (balance == 0L || account.type !in TEMPORARY_TYPES) continue
            // addExact throws ArithmeticException instead of wrapping if the running total
            // overflows, so income ends as the exact net debit of every closed account.
            income = Math.addExact(income, balance)
            lines += closeAccount(account, balance)
        }
        // For example, revenue at -1000 and expense at 600 give income -400, with lines debit
        // revenue 1000 and credit expense 600. incomeClosing is then 400, so retained earnings is
        // credited 400 and both sides total 1000.
        val incomeClosing = Math.negateExact(income) // credit when net income is positive
        when {
            incomeClosing > 0L -> lines += JournalLine.credit(Account.RETAINED_EARNINGS, incomeClosing)
            incomeClosing < 0L -> lines += JournalLine.debit(Account.RETAINED_EARNINGS, -incomeClosing)
        }
        // Drawings are carried into capital.
        val drawings = balances[Account.OWNER_DRAWINGS] ?: 0L
        // A debit drawings balance of 300 becomes credit drawings 300 and debit capital 300, and a
        // credit balance is mirrored. A zero or absent balance adds nothing.
        when {
            drawings > 0L -> {
                lines += JournalLine.credit(Account.OWNER_DRAWINGS, drawings)
                lines += JournalLine.debit(Account.OWNER_CAPITAL, drawings)
            }
            drawings < 0L -> {
                lines += JournalLine.debit(Account.OWNER_DRAWINGS, -drawings)
                lines += JournalLine.credit(Account.OWNER_CAPITAL, -drawings)
            }
        }
        // Having nothing to close is a success with an empty list, not a failure.
        if (lines.isEmpty()) return AppResult.Success(emptyList())
        // Reject a close whose debits and credits do not match.
        val debits = lines.sumOf { it.debitRial }
        val credits = lines.sumOf { it.creditRial }
        if (debits != credits || debits <= 0L) {
            return AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)
        }
        return AppResult.Success(lines)
    }

    /** The closing line for one account: credit a debit balance, and vice versa. */
    private fun closeAccount(account: Account, balance: Long): JournalLine =
        if (balance > 0L) JournalLine.credit(account, balance)
        else JournalLine.debit(account, -balance)
}
