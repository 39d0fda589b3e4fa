/*
 * Builds balanced reversing journal lines for a purchase return: the supplier payable is debited
 * by net plus tax, inventory is credited at its recorded value and VAT by the tax when it was
 * recoverable, and any gap between net (net plus tax otherwise) and inventory value goes to the
 * discrepancy account.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine

/** Builds the reversing purchase journal. */
object PurchaseReturnEntries {

    fun lines(
        amounts: List<PurchaseReturnLineAmounts>,
        inventoryValueByLine: Map<String, Long>,
        supplierPartyId: String?,
        taxRecoverable: Boolean = true,
    ): AppResult<List<JournalLine>> {
        if (amounts.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)
        // addExact throws ArithmeticException on overflow instead of returning a Failure.
        val net = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.amountRial) }
        val tax = amounts.fold(0L) { acc, line -> Math.addExact(acc, line.taxRial) }
        // Lines missing from inventoryValueByLine count as zero, so their whole net lands in the
        // discrepancy account.
        val inventory = amounts.fold(0L) { acc, line -> Math.addExact(acc, inventoryValueByLine[line.purchaseLineId] ?: 0L) }
        val total = Math.addExact(net, tax)
        if (total <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)

        val lines = mutableListOf<JournalLine>()
        lines += JournalLine.debit(Account.PAYABLE, total, supplierPartyId)
        if (inventory > 0L) lines += JournalLine.credit(Account.INVENTORY, inventory)
        // Tax that was not recoverable went into inventory at purchase, so no VAT is reversed.
        if (tax > 0L && taxRecoverable) lines += JournalLine.credit(Account.PURCHASE_VAT, tax)
        // Net 900 against inventory 1000 gives −100, debited as 100, so debits of 900 + tax + 100
        // equal credits of 1000 + tax.
        val discrepancy = (if (taxRecoverable) net else total) - inventory
        if (discrepancy > 0L) {
            lines += JournalLine.credit(Account.PURCHASE_RETURN_DISCREPANCY, discrepancy)
        } else if (discrepancy < 0L) {
            lines += JournalLine.debit(Account.PURCHASE_RETURN_DISCREPANCY, -discrepancy)
        }

        val debit = lines.sumOf { it.debitRial }
        val credit = lines.sumOf { it.creditRial }
        return if (debit == credit && debit > 0L) AppResult.Success(lines)
        else AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)
    }
}
