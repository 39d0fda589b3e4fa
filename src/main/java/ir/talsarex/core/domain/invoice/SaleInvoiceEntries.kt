/*
 * Turns a calculated sale into double-entry journal lines. Cash, card and credit payments are
 * debited, gross sales and sales VAT credited, and discounts debited, while cost of goods is moved
 * from inventory to COGS. Zero amounts add no line. The result is accepted only if debits equal
 * credits and are positive; otherwise it fails with JOURNAL_NOT_BALANCED.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

object SaleInvoiceEntries {
    fun lines(
        calculation: SaleCalculation,
        cogsRial: Long,
    ): AppResult<List<JournalLine>> {
        if (cogsRial < 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)

        val entries = mutableListOf<JournalLine>()
        if (calculation.settlement.cashRial > 0L) {
            entries += JournalLine.debit(Account.CASH, calculation.settlement.cashRial)
        }
        if (calculation.settlement.cardRial > 0L) {
            entries += JournalLine.debit(Account.CARD_TERMINAL, calculation.settlement.cardRial)
        }
        // Checked again here because lines accepts any SaleCalculation, not only one that came
        // from calculate.
        if (calculation.settlement.creditRial > 0L) {
            val customerPartyId = calculation.customerPartyId
                ?: return AppResult.Failure(ErrorCode.INVOICE_CUSTOMER_REQUIRED)
            entries += JournalLine.debit(
                account = Account.RECEIVABLE,
                amountRial = calculation.settlement.creditRial,
                partyId = customerPartyId,
            )
        }
        if (calculation.totals.grossRial > 0L) {
            entries += JournalLine.credit(Account.SALES_GOODS, calculation.totals.grossRial)
        }
        if (calculation.totals.discountRial > 0L) {
            entries += JournalLine.debit(Account.SALES_DISCOUNTS, calculation.totals.discountRial)
        }
        if (calculation.totals.taxRial > 0L) {
            entries += JournalLine.credit(Account.SALES_VAT, calculation.totals.taxRial)
        }
        // COGS and inventory move by the same amount, so they never change the balance.
        if (cogsRial > 0L) {
            entries += JournalLine.debit(Account.COGS, cogsRial)
            entries += JournalLine.credit(Account.INVENTORY, cogsRial)
        }

        val debit = entries.sumOf { it.debitRial }
        val credit = entries.sumOf { it.creditRial }
        // This balances when cash, card and credit plus the discount equal gross plus tax. For
        // example, gross 1000000, discount 100000 and tax 81000 need payments of 981000, which
        // puts 1081000 on each side. An all-zero set fails because debit must be positive.
        return if (debit == credit && debit > 0L) {
            AppResult.Success(entries)
        } else {
            AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)
        }
    }
}
