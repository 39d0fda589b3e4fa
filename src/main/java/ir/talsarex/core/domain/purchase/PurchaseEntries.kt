/*
 * Turns a finished purchase calculation into journal lines: inventory and recoverable VAT are
 * debits, cash paid and the supplier's remaining balance are credits. The package is returned only
 * when a supplier exists for any unpaid amount and debits equal credits.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

object PurchaseEntries {

    /**
     * Builds the double-entry package of one purchase. Inventory is debited
     * with its value; recoverable tax is debited to purchase VAT, otherwise it
     * is already part of the inventory value. Cash paid and the amount owed to
     * the supplier are credited.
     */
    fun lines(
        calculation: PurchaseCalculation,
    ): AppResult<List<JournalLine>> {
        val totals = calculation.totals
        val lines = buildList {
            if (totals.inventoryRial > 0) add(JournalLine.debit(Account.INVENTORY, totals.inventoryRial))
            if (calculation.taxRecoverable && totals.taxRial > 0) {
                add(JournalLine.debit(Account.PURCHASE_VAT, totals.taxRial))
            }
            if (calculation.paidRial > 0) add(JournalLine.credit(Account.CASH, calculation.paidRial))
            // For example, a total of 1,000,000 with 400,000 paid leaves 600,000 owed to the
            // supplier; when paid covers the total, no payable line is added.
            val owed = totals.totalRial - calculation.paidRial
            if (owed > 0) {
                val supplierId = calculation.supplierPartyId
                    ?: return AppResult.Failure(ErrorCode.PURCHASE_SUPPLIER_REQUIRED)
                add(JournalLine.credit(Account.PAYABLE, owed, supplierId))
            }
        }
        val debit = lines.sumOf { it.debitRial }
        val credit = lines.sumOf { it.creditRial }
        // The sides balance when paid does not exceed total. With recoverable tax, inventory (net)
        // plus VAT equals net plus tax. Otherwise inventory already equals net plus tax. A package
        // that sums to zero is also rejected.
        return if (debit != credit || debit <= 0) {
            AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)
        } else {
            AppResult.Success(lines)
        }
    }
}
