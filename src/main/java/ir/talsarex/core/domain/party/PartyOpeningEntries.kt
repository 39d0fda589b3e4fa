/*
 * Turns a party's opening balance into a two-line journal entry, or into a failure when the amount
 * is not positive. It also gives the UTC start of the Jalali fiscal year that contains a given
 * instant. lines chooses the debit and credit sides from the direction and always uses owner
 * capital as the other side. Nothing is stored, so the two functions can be called in any order.
 */
package ir.talsarex.core.domain.party

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.calendar.JalaliDate

/**
 * Builds the balanced journal lines that carry a party's opening balance into the books, with no
 * database involvement.
 *
 * The party-side line carries the party id.
 */
object PartyOpeningEntries {

    /**
     * The journal lines for [opening], or a failure when the amount is zero or negative.
     *
     * A receivable opening debits the receivable account against owner capital; a payable opening
     * debits owner capital against the payable account. Either way the two lines net to zero.
     */
    fun lines(partyId: String, opening: PartyOpeningBalance): AppResult<List<JournalLine>> {
        // Zero is rejected as well as negatives, so lines is never given an empty journal entry to
        // return.
        if (opening.amountRial <= 0) {
            return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        }
        // Example: a receivable of 500000 gives a debit to RECEIVABLE of 500000 tagged with
        // partyId, and a credit to OWNER_CAPITAL of 500000 with no party.
        val lines = when (opening.direction) {
            OpeningBalanceDirection.RECEIVABLE -> listOf(
                JournalLine.debit(Account.RECEIVABLE, opening.amountRial, partyId),
                JournalLine.credit(Account.OWNER_CAPITAL, opening.amountRial),
            )
            OpeningBalanceDirection.PAYABLE -> listOf(
                JournalLine.debit(Account.OWNER_CAPITAL, opening.amountRial),
                JournalLine.credit(Account.PAYABLE, opening.amountRial, partyId),
            )
        }
        return AppResult.Success(lines)
    }

    /**
     * The UTC-millis instant of the first day (month 1, day 1) of the Jalali fiscal year
     * containing [nowUtc].
     */
    fun firstDayOfFiscalYearUtc(nowUtc: Long): Long {
        val year = JalaliDate.fiscalYearOf(nowUtc)
        return JalaliDate.toEpochMillisUtc(JalaliDate(year, 1, 1))
    }
}
