/*
 * Builds the journal lines for a sales return from per-line return amounts and a refund split,
 * such as one from SaleReturnRefundSplitter. Line amounts are summed into net, tax and
 * non-defective COGS. The refund must equal net plus tax exactly. The result is either a Success
 * list of debit and credit lines or a Failure code, and nothing is posted here.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

/**
 * Journal lines for a sales return.
 *
 * Revenue is **reversed, not restated**: the return debits Sales returns
 * (contra-revenue), reverses the VAT payable, and credits the refund side
 * (cash / card terminal / customer receivable). Stock and COGS are updated
 * only for **non-defective** lines.
 *
 *   Dr Sales returns   =  net
 *   Dr Sales VAT       =  tax
 *   Cr Cash            =  cash refund
 *   Cr Card terminal   =  card refund
 *   Cr Receivable      =  credit reversal  (party = customer)
 *   --- only if stock returns (not defective): ---
 *   Dr Inventory       =  cogs
 *   Cr COGS            =  cogs
 */
object SaleReturnEntries {
    fun lines(
        amounts: List<SaleReturnLineAmounts>,
        refund: SaleReturnRefund,
        customerPartyId: String?,
    ): AppResult<List<JournalLine>> {
        if (amounts.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)

        // Sums use Math.addExact, so an overflowing total throws ArithmeticException instead of
        // returning a Failure.
        val net = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.amountRial) }
        val tax = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.taxRial) }
        // Only stock that actually comes back earns COGS reversal.
        val cogs = amounts.filter { !it.defective }.fold(0L) { acc, line -> Math.addExact(acc, line.cogsRial) }

        val total = Math.addExact(net, tax)
        if (total <= 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        // The refund must cover net plus tax exactly; for example, net 1000 and tax 90 need cash
        // plus card plus credit of 1090.
        if (refund.totalRial != total) return AppResult.Failure(ErrorCode.SETTLEMENT_MISMATCH)
        // A credit refund posts to the receivable with a party, so it needs the customer id.
        if (refund.creditRial > 0L && customerPartyId == null) {
            return AppResult.Failure(ErrorCode.INVOICE_CUSTOMER_REQUIRED)
        }

        val lines = mutableListOf<JournalLine>()

        // 1. Revenue reversal + VAT reversal.
        lines += JournalLine.debit(Account.SALES_RETURNS, net)
        if (tax > 0) lines += JournalLine.debit(Account.SALES_VAT, tax)

        // 2. Refund to the original tender split.
        if (refund.cashRial > 0L) lines += JournalLine.credit(Account.CASH, refund.cashRial)
        if (refund.cardRial > 0L) lines += JournalLine.credit(Account.CARD_TERMINAL, refund.cardRial)
        if (refund.creditRial > 0L) {
            val pid = customerPartyId ?: return AppResult.Failure(ErrorCode.INVOICE_CUSTOMER_REQUIRED)
            lines += JournalLine.credit(Account.RECEIVABLE, refund.creditRial, pid)
        }

        // 3. Stock + COGS reversal for non-defective lines only.
        if (cogs > 0L) {
            lines += JournalLine.debit(Account.INVENTORY, cogs)
            lines += JournalLine.credit(Account.COGS, cogs)
        }

        // Worked check: net 1000, tax 90, cogs 700, and a refund of 600 cash and 490 card give
        // debits 1000+90+700 and credits 600+490+700, both 1790.
        val debit = lines.sumOf { it.debitRial }
        val credit = lines.sumOf { it.creditRial }
        // Rejects unbalanced or zero-value output as a final consistency check.
        if (debit != credit || debit <= 0L) return AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)

        return AppResult.Success(lines)
    }
}
