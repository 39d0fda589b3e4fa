/*
 * Checks the journal lines each kind of document produces, using only domain calculators and no
 * database. The helpers ok, code and show unwrap results and print lines as readable strings, and
 * show first asserts that debits equal credits, so every expected list is also a balance check.
 * The helpers are internal and are reused by PurchaseRulesTest in the same package. Each test pins
 * accounts, amounts, line order and party ids, plus the error codes for empty, zero, negative,
 * mismatched or party-less input.
 */
package ir.talsarex.core.domain

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.YearClosing
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.expense.ExpenseEntries
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.WastageEntries
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleInvoiceCalculator
import ir.talsarex.core.domain.invoice.SaleInvoiceEntries
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.invoice.SaleReturnEntries
import ir.talsarex.core.domain.invoice.SaleReturnLineAmounts
import ir.talsarex.core.domain.invoice.SaleReturnRefund
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartyOpeningEntries
import ir.talsarex.core.domain.payment.CashCountEntries
import ir.talsarex.core.domain.payment.MoneyTransferEntries
import ir.talsarex.core.domain.payment.PaymentDirection
import ir.talsarex.core.domain.payment.PaymentEntries
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseEntries
import ir.talsarex.core.domain.purchase.PurchaseInvoiceCalculator
import ir.talsarex.core.domain.purchase.PurchaseLineInput
import ir.talsarex.core.domain.purchase.PurchaseReturnEntries
import ir.talsarex.core.domain.purchase.PurchaseReturnLineAmounts
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * A failure becomes an AssertionError naming its code, so the test stops at the call.
 */
internal fun <T> AppResult<T>.ok(): T = when (this) {
    is AppResult.Success -> value
    is AppResult.Failure -> throw AssertionError("expected success, got $code")
}

/**
 * Null on success, so an expected error code also fails when the call succeeds.
 */
internal fun AppResult<*>.code(): ErrorCode? = (this as? AppResult.Failure)?.code

/** Lines as "Dr ACCOUNT amount @party", after checking that the two sides balance. */
internal fun AppResult<List<JournalLine>>.show(): List<String> = ok().let { lines ->
    assertEquals("debit = credit", lines.sumOf { it.debitRial }, lines.sumOf { it.creditRial })
    // Prints debit plus credit as the amount, and Cr whenever the debit is zero; a party id is
    // appended after @.
    lines.map { (if (it.debitRial > 0) "Dr " else "Cr ") + "${it.account} ${it.debitRial + it.creditRial}" + (it.partyId?.let { p -> " @$p" } ?: "") }
}

/** The journal each kind of document posts: balanced, on the right accounts, with the party where it belongs. */
class JournalEntriesTest {

    @Test
    fun anEntryMustHaveBalancedLinesAndAFittingReversalReference() {
        // Epoch millis of 1 Farvardin 1403, the start of Jalali year 1403.
        val nowruz1403 = JalaliDate.toEpochMillisUtc(JalaliDate(1403, 1, 1))
        val pair = listOf(JournalLine.debit(Account.CASH, 500), JournalLine.credit(Account.SALES_GOODS, 500))
        // The defaults make a valid balanced NORMAL entry; each call below changes one argument.
        fun create(lines: List<JournalLine> = pair, at: Long = nowruz1403, type: JournalEntryType = JournalEntryType.NORMAL, of: String? = null) =
            JournalEntry.create("e1", 1, at, JournalSourceType.ADJUSTMENT, entryType = type, reversalOfEntryId = of, lines = lines)
        assertEquals(1403, create().ok().fiscalYear)
        // One millisecond before Nowruz 1403 still falls in fiscal year 1402.
        assertEquals(1402, create(at = nowruz1403 - 1).ok().fiscalYear)
        assertEquals(ErrorCode.JOURNAL_EMPTY, create(emptyList()).code())
        assertEquals(ErrorCode.JOURNAL_NOT_BALANCED, create(pair + JournalLine.debit(Account.CASH, 1)).code())
        // A REVERSAL needs the id of another entry: none fails, and its own id e1 fails.
        assertEquals(ErrorCode.JOURNAL_REVERSAL_INVALID, create(type = JournalEntryType.REVERSAL).code())
        assertEquals(ErrorCode.JOURNAL_REVERSAL_INVALID, create(type = JournalEntryType.REVERSAL, of = "e1").code())
        // A NORMAL entry may not name a reversed entry, while a REVERSAL of e0 passes.
        assertEquals(ErrorCode.JOURNAL_REVERSAL_INVALID, create(of = "e0").code())
        create(type = JournalEntryType.REVERSAL, of = "e0").ok()
    }

    @Test
    fun aSaleDebitsEachTenderAndTheDiscountAndCreditsGrossAndVat() {
        // 10 × 100,000 less 100,000, plus 9%: 981,000.
        val calc = SaleInvoiceCalculator.calculate(
            NewSaleInvoice(
                "s", 0, "c1", listOf(SaleLineInput("a", Quantity.ofWhole(10), 100_000)), invoiceDiscountRial = 100_000,
                settlement = InvoiceSettlement(cashRial = 500_000, cardRial = 281_000, creditRial = 200_000),
            ),
            900,
        ).ok()
        // Gross 1,000,000 is credited whole, and the discount is debited on its own line. The
        // three tenders sum to the 981,000 total, and the credit part goes to the customer. COGS
        // of 600,000 is supplied by the caller.
        assertEquals(
            listOf(
                "Dr CASH 500000", "Dr CARD_TERMINAL 281000", "Dr RECEIVABLE 200000 @c1", "Cr SALES_GOODS 1000000",
                "Dr SALES_DISCOUNTS 100000", "Cr SALES_VAT 81000", "Dr COGS 600000", "Cr INVENTORY 600000",
            ),
            SaleInvoiceEntries.lines(calc, 600_000).show(),
        )
        // An amount on credit needs a customer for the receivable.
        assertEquals(ErrorCode.INVOICE_CUSTOMER_REQUIRED, SaleInvoiceEntries.lines(calc.copy(customerPartyId = null), 0).code())
        assertEquals(ErrorCode.INVALID_AMOUNT, SaleInvoiceEntries.lines(calc, -1).code())
        val short = calc.copy(settlement = InvoiceSettlement(cashRial = 499_999, cardRial = 281_000, creditRial = 200_000))
        // One rial short in cash no longer covers the total, so the lines would not balance.
        assertEquals(ErrorCode.JOURNAL_NOT_BALANCED, SaleInvoiceEntries.lines(short, 0).code())
    }

    @Test
    fun aSaleReturnReversesRevenueAndVatButTakesBackOnlySoundStock() {
        // The second line is defective, so its 300 cost does not go back into stock.
        val amounts = listOf(
            SaleReturnLineAmounts("l1", "a", Quantity.ofWhole(1), amountRial = 333, taxRial = 30, cogsRial = 233),
            SaleReturnLineAmounts("l2", "b", Quantity.ofWhole(1), amountRial = 500, taxRial = 45, cogsRial = 300, defective = true),
        )
        // 833 revenue + 75 VAT = 908, refunded as 500 + 208 + 200. Only the sound line's 233 cost
        // is moved back from COGS to inventory.
        assertEquals(
            listOf(
                "Dr SALES_RETURNS 833", "Dr SALES_VAT 75", "Cr CASH 500", "Cr CARD_TERMINAL 208",
                "Cr RECEIVABLE 200 @c1", "Dr INVENTORY 233", "Cr COGS 233",
            ),
            SaleReturnEntries.lines(amounts, SaleReturnRefund(500, 208, 200), "c1").show(),
        )
        // A refund of 907 against the 908 owed is refused.
        assertEquals(ErrorCode.SETTLEMENT_MISMATCH, SaleReturnEntries.lines(amounts, SaleReturnRefund(500, 207, 200), "c1").code())
        // The 200 refunded on account needs a customer.
        assertEquals(ErrorCode.INVOICE_CUSTOMER_REQUIRED, SaleReturnEntries.lines(amounts, SaleReturnRefund(500, 208, 200), null).code())
        assertEquals(ErrorCode.INVOICE_EMPTY, SaleReturnEntries.lines(emptyList(), SaleReturnRefund(1, 0, 0), null).code())
    }

    @Test
    fun aPurchaseStocksItsValueAndOwesTheUnpaidRestToTheSupplier() {
        // 10 × 10,000 plus 9%: 109,000.
        val invoice = NewPurchaseInvoice("p", 0, "s1", listOf(PurchaseLineInput("a", Quantity.ofWhole(10), 10_000)), paidRial = 40_000)
        // 9% of 100,000 is 9,000; of the 109,000 total, 40,000 is paid and 69,000 is owed to s1.
        val onAccount = PurchaseInvoiceCalculator.calculate(invoice, 900).ok()
        assertEquals(
            listOf("Dr INVENTORY 100000", "Dr PURCHASE_VAT 9000", "Cr CASH 40000", "Cr PAYABLE 69000 @s1"),
            PurchaseEntries.lines(onAccount).show(),
        )
        // Non-recoverable tax joins the goods' value: 109,000 is debited whole to inventory and no
        // VAT line is made.
        val sunkTaxPaid = PurchaseInvoiceCalculator.calculate(invoice.copy(taxRecoverable = false, paidRial = 109_000), 900).ok()
        assertEquals(listOf("Dr INVENTORY 109000", "Cr CASH 109000"), PurchaseEntries.lines(sunkTaxPaid).show())
        // An unpaid rest needs a supplier to owe it to.
        assertEquals(ErrorCode.PURCHASE_SUPPLIER_REQUIRED, PurchaseEntries.lines(onAccount.copy(supplierPartyId = null)).code())
    }

    @Test
    fun aPurchaseReturnTakesStockOutAtCostAndBooksTheDifference() {
        // One unit returned for 1,000 plus 90 tax.
        val amounts = listOf(PurchaseReturnLineAmounts("l1", "a", Quantity.ofWhole(1), amountRial = 1_000, taxRial = 90))
        // Stock cost 1100 is more than the 1000 refunded: the 100 lost is debited.
        assertEquals(
            listOf("Dr PAYABLE 1090 @s1", "Cr INVENTORY 1100", "Cr PURCHASE_VAT 90", "Dr PURCHASE_RETURN_DISCREPANCY 100"),
            PurchaseReturnEntries.lines(amounts, mapOf("l1" to 1_100L), "s1").show(),
        )
        // Tax that went into stock comes back with the stock; 1090 against a cost of 1050 gains 40.
        assertEquals(
            listOf("Dr PAYABLE 1090 @s1", "Cr INVENTORY 1050", "Cr PURCHASE_RETURN_DISCREPANCY 40"),
            PurchaseReturnEntries.lines(amounts, mapOf("l1" to 1_050L), "s1", taxRecoverable = false).show(),
        )
        assertEquals(ErrorCode.INVOICE_EMPTY, PurchaseReturnEntries.lines(emptyList(), emptyMap(), "s1").code())
    }

    @Test
    fun paymentsExpensesAndWastageMoveTheRightAccounts() {
        // Receiving debits the money account and credits the party's receivable; paying debits the
        // payable and credits money.
        assertEquals(
            listOf("Dr BANK 500", "Cr RECEIVABLE 500 @c1"),
            PaymentEntries.lines(PaymentDirection.RECEIVE, PaymentMethod.BANK, 500, "c1").show(),
        )
        assertEquals(
            listOf("Dr PAYABLE 500 @s1", "Cr CASH 500"),
            PaymentEntries.lines(PaymentDirection.PAY, PaymentMethod.CASH, 500, "s1").show(),
        )
        // An expense debits its category's account and credits the money it was paid from.
        assertEquals(
            listOf("Dr RENT 50000", "Cr CARD_TERMINAL 50000"),
            ExpenseEntries.lines(ExpenseCategory.RENT, PaymentMethod.CARD_TERMINAL, 50_000).show(),
        )
        assertEquals(listOf("Dr WASTE 700", "Cr INVENTORY 700"), WastageEntries.lines(700).show())
        // A zero amount is refused for payments, expenses and wastage alike.
        assertEquals(ErrorCode.INVALID_AMOUNT, PaymentEntries.lines(PaymentDirection.PAY, PaymentMethod.CASH, 0, "s1").code())
        assertEquals(ErrorCode.INVALID_AMOUNT, ExpenseEntries.lines(ExpenseCategory.MISC, PaymentMethod.CASH, 0).code())
        assertEquals(ErrorCode.INVALID_AMOUNT, WastageEntries.lines(0).code())
    }

    @Test
    fun transfersAndCashCountsStayBetweenMoneyAccounts() {
        // The source is credited and the destination debited.
        assertEquals(listOf("Dr BANK 300", "Cr CASH 300"), MoneyTransferEntries.lines(PaymentMethod.CASH, PaymentMethod.BANK, 300).show())
        // Moving money to the same account, or moving zero, is refused.
        assertEquals(ErrorCode.TRANSFER_SAME_ACCOUNT, MoneyTransferEntries.lines(PaymentMethod.BANK, PaymentMethod.BANK, 300).code())
        assertEquals(ErrorCode.INVALID_AMOUNT, MoneyTransferEntries.lines(PaymentMethod.CASH, PaymentMethod.BANK, 0).code())
        // More counted than booked is an overage; less is a shortage, or a bank fee off the till.
        assertEquals(listOf("Dr CASH 200", "Cr CASH_OVERAGE 200"), CashCountEntries.lines(PaymentMethod.CASH, 200).show())
        // A shortage on the card terminal goes to BANK_FEE_DIFFERENCE instead of CASH_SHORTAGE.
        assertEquals(listOf("Dr CASH_SHORTAGE 5000", "Cr CASH 5000"), CashCountEntries.lines(PaymentMethod.CASH, -5_000).show())
        assertEquals(
            listOf("Dr BANK_FEE_DIFFERENCE 90", "Cr CARD_TERMINAL 90"),
            CashCountEntries.lines(PaymentMethod.CARD_TERMINAL, -90).show(),
        )
        // A count that matches the books is refused, since there is nothing to post.
        assertEquals(ErrorCode.INVALID_AMOUNT, CashCountEntries.lines(PaymentMethod.CASH, 0).code())
    }

    @Test
    fun partyOpeningBalancesSitAgainstOwnerCapitalFromNowruz() {
        // A receivable opening balance is debited to the party against owner capital; a payable
        // one is the mirror image.
        assertEquals(
            listOf("Dr RECEIVABLE 500000 @p", "Cr OWNER_CAPITAL 500000"),
            PartyOpeningEntries.lines("p", PartyOpeningBalance(OpeningBalanceDirection.RECEIVABLE, 500_000)).show(),
        )
        assertEquals(
            listOf("Dr OWNER_CAPITAL 800", "Cr PAYABLE 800 @p"),
            PartyOpeningEntries.lines("p", PartyOpeningBalance(OpeningBalanceDirection.PAYABLE, 800)).show(),
        )
        assertEquals(ErrorCode.INVALID_AMOUNT, PartyOpeningEntries.lines("p", PartyOpeningBalance(OpeningBalanceDirection.PAYABLE, 0)).code())
        val nowruz = JalaliDate.toEpochMillisUtc(JalaliDate(1403, 1, 1))
        // A date 200 days after Nowruz maps back to Nowruz 1403, the first day of its fiscal year.
        assertEquals(nowruz, PartyOpeningEntries.firstDayOfFiscalYearUtc(nowruz + 200L * 86_400_000))
    }

    @Test
    fun yearClosingZeroesTheTemporaryAccountsIntoEquity() {
        // Balances are signed debit-positive: SALES_GOODS at −1,000,000 is a credit balance.
        val balances = linkedMapOf(
            Account.SALES_GOODS to -1_000_000L, Account.SALES_DISCOUNTS to 100_000L, Account.COGS to 600_000L,
            Account.RENT to 200_000L, Account.PRIOR_YEAR_ADJUSTMENTS to 0L, Account.CASH to 5_000L,
            Account.OWNER_DRAWINGS to 50_000L,
        )
        // Temporary accounts net to a profit of 1,000,000 − 100,000 − 600,000 − 200,000 = 100,000,
        // which is credited to retained earnings. Drawings close against owner capital.
        // Zero-balance and balance-sheet accounts get no line, and the lines follow the map's
        // order.
        assertEquals(
            listOf(
                "Dr SALES_GOODS 1000000", "Cr SALES_DISCOUNTS 100000", "Cr COGS 600000", "Cr RENT 200000",
                "Cr RETAINED_EARNINGS 100000", "Cr OWNER_DRAWINGS 50000", "Dr OWNER_CAPITAL 50000",
            ),
            YearClosing.lines(balances).show(),
        )
        // A loss is debited to retained earnings.
        assertEquals(
            listOf("Dr SALES_GOODS 100", "Cr MISC 300", "Dr RETAINED_EARNINGS 200"),
            YearClosing.lines(linkedMapOf(Account.SALES_GOODS to -100L, Account.MISC to 300L)).show(),
        )
        // With only balance-sheet accounts there is nothing to close.
        assertEquals(emptyList<String>(), YearClosing.lines(mapOf(Account.CASH to 5_000L)).show())
    }
}
