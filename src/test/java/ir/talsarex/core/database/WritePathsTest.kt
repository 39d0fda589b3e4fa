/*
 * Runs the Room repositories end to end on a test database: purchases and sales with stock, party
 * opening balances, product archiving, closing and reopening a fiscal year, and a purchase return
 * under non-recoverable tax. The repositories share one database and one journal repository, so
 * invoices, purchases, fiscal periods and parties all post into the same journal. Products and tax
 * are also passed into invoices and purchases. Each test builds its state only through these
 * repositories, then checks stock in thousandths of a unit and the journal lines and balances that
 * result.
 */
package ir.talsarex.core.database

import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.NewPurchaseReturn
import ir.talsarex.core.domain.purchase.PurchaseLineInput
import ir.talsarex.core.domain.purchase.PurchaseReturnLineInput
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.testing.openTestDatabase
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WritePathsTest {
    /**
     * JUnit makes a new instance for each test, so each test opens its own database and sees no
     * rows from the others.
     */
    private val db = openTestDatabase()
    private val journal = RoomJournalRepository(db, db.journalDao())
    private val products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
    private val tax = RoomTaxRateRepository(db.taxRateDao())
    private val invoices = RoomInvoiceRepository(db, db.invoiceDao(), db.productDao(), db.partyDao(), products, journal, tax)
    private val purchases = RoomPurchaseRepository(db, db.purchaseDao(), db.partyDao(), db.productDao(), products, journal, tax)
    private val fiscal = RoomFiscalPeriodRepository(db, db.fiscalPeriodDao(), db.journalDao(), journal)
    private val parties = RoomPartyRepository(db, db.partyDao(), db.journalDao(), journal)
    /**
     * One timestamp for every document in a test, so they all fall in the same fiscal year.
     */
    private val now = System.currentTimeMillis()

    /**
     * Unwraps a success, or fails with the whole result in the message.
     */
    private fun <T> AppResult<T>.ok(): T = (this as? AppResult.Success)?.value ?: error("expected success: $this")

    /**
     * Stock is read in thousandths of a unit: 10 whole boxes read as 10_000.
     */
    private suspend fun stock(id: String) = products.byId(id)!!.stock.quantity.thousandths

    /**
     * Sells whole units of one product for cash equal to units × price. That settles the invoice
     * only while no tax is charged, as in the tests that call it.
     */
    private suspend fun sale(productId: String, units: Long, price: Long) = invoices.createSale(
        NewSaleInvoice(
            id = UUID.randomUUID().toString(), occurredAtUtc = now,
            lines = listOf(SaleLineInput(productId, Quantity.ofWhole(units), price)),
            settlement = InvoiceSettlement(cashRial = units * price),
        ),
    )

    @Test
    fun purchaseRaisesStockAndSalePostsBalancedEntry() = runBlocking {
        val id = products.create(NewProduct(name = "Tea", unit = "box")).ok()
        purchases.create(
            NewPurchaseInvoice(
                id = "p1", occurredAtUtc = now,
                lines = listOf(PurchaseLineInput(id, Quantity.ofWhole(10), 1_000)), paidRial = 10_000,
            ),
        ).ok()
        // Ten boxes at 1,000, paid in full, raise stock from zero to 10_000.
        assertEquals(10_000L, stock(id))

        val sold = sale(id, 4, 2_500).ok()
        // Selling 4 leaves 6 boxes; cost of goods is 4 × the 1,000 purchase cost, or 4,000.
        assertEquals(6_000L, stock(id))
        assertEquals(4_000L, sold.cogsRial)
        // A sale posts exactly one entry, found by its source type and invoice id.
        val entry = journal.forSource(JournalSourceType.INVOICE_SALE, sold.id).single()
        assertEquals(entry.lines.sumOf { it.debitRial }, entry.lines.sumOf { it.creditRial })
        assertEquals(14_000L, entry.lines.sumOf { it.debitRial }) // cash 10,000 + COGS 4,000
        assertEquals(sold.id, invoices.saleById(sold.id)!!.id)

        // An oversell is refused and leaves stock and the journal as they were.
        val over = sale(id, 7, 2_500)
        assertEquals(ErrorCode.STOCK_NOT_ENOUGH, (over as AppResult.Failure).code)
        assertEquals(6_000L, stock(id))
        // The year holds just the purchase and the first sale; the refused sale added no entry.
        assertEquals(2, db.journalDao().entriesForYear(JalaliDate.fiscalYearOf(now)).size)

        // With business entries in the year, an opening balance is locked and the party is not kept.
        val party = parties.create(
            NewParty("Ali", PartyType.CUSTOMER),
            PartyOpeningBalance(OpeningBalanceDirection.RECEIVABLE, 5_000),
        )
        assertEquals(ErrorCode.OPENING_BALANCE_LOCKED, (party as AppResult.Failure).code)
        // The failed create leaves no party row either, so the observed party list is empty.
        assertTrue(db.partyDao().observeAll().first().isEmpty())

        // Archived products stay in the list, so the archived filter and restore can reach them.
        products.setArchived(id, true).ok()
        assertTrue(products.observeAll().first().single().archived)
    }

    @Test
    fun yearClosesAndReopens() = runBlocking {
        // The fiscal year of the shared timestamp, used for both close and reopen.
        val year = JalaliDate.fiscalYearOf(now)
        val id = products.create(NewProduct(name = "Pen", unit = "pc")).ok()
        purchases.create(
            NewPurchaseInvoice(
                id = "p1", occurredAtUtc = now,
                lines = listOf(PurchaseLineInput(id, Quantity.ofWhole(5), 100)), paidRial = 500,
            ),
        ).ok()
        // Five bought and two sold leave three in stock before the year is closed.
        sale(id, 2, 300).ok()

        assertEquals(FiscalPeriodStatus.CLOSED, fiscal.close(year).ok().status)
        // After closing, every account whose code starts with 4 nets to zero in the trial balance.
        assertTrue(journal.trialBalance(year).filterKeys { it.code.startsWith("4") }.values.all { it == 0L })
        // A closed year refuses new sales, and closing it again is refused too.
        assertEquals(ErrorCode.PERIOD_CLOSED, (sale(id, 1, 300) as AppResult.Failure).code)
        assertEquals(ErrorCode.YEAR_ALREADY_CLOSED, (fiscal.close(year) as AppResult.Failure).code)

        assertEquals(FiscalPeriodStatus.REOPENED, fiscal.reopen(year).ok().status)
        // Reopening lets sales post again: 5 − 2 − 1 leaves 2 units, read as 2_000.
        sale(id, 1, 300).ok()
        assertEquals(2_000L, stock(id))
    }

    @Test
    fun balanceSheetCarriesEarlierYearsAndReturnOfNonRecoverableTaxLeavesVatAlone() = runBlocking {
        val year = JalaliDate.fiscalYearOf(now)
        // The report repository reads the same journal and DAOs the writes went through.
        val reports = RoomReportRepository(journal, db.journalDao(), db.partyDao(), db.stockMovementDao(), db.productDao())
        // Dated at the start of the previous fiscal year: 7,000 cash against owner capital.
        journal.post(
            NewJournalEntry(
                ReportRange.fiscalYear(year - 1).startUtc, JournalSourceType.ADJUSTMENT,
                lines = listOf(JournalLine.debit(Account.CASH, 7_000), JournalLine.credit(Account.OWNER_CAPITAL, 7_000)),
            ),
        ).ok()
        // This year's balance sheet still counts that cash, so balances from earlier years carry
        // into its assets.
        assertEquals(7_000L, reports.balanceSheet(year).totalAssetsRial)

        // Adds a ten percent rate, so the purchase below comes to 2 × 1,000 + 200 tax = 2,200,
        // paid in full.
        tax.addRate(TaxRate(TaxRate.TEN_PERCENT_BP, 0)).ok()
        val id = products.create(NewProduct(name = "Ink", unit = "pc")).ok()
        // With the tax not recoverable, all 2,200 is inventory value and nothing is debited to
        // purchase VAT.
        purchases.create(
            NewPurchaseInvoice(
                id = "p1", occurredAtUtc = now, lines = listOf(PurchaseLineInput(id, Quantity.ofWhole(2), 1_000)),
                taxRecoverable = false, paidRial = 2_200,
            ),
        ).ok()
        // The purchase has a single returnable line, whose id the return refers to.
        val line = purchases.returnableLines("p1").single()
        purchases.createReturn(
            NewPurchaseReturn("r1", now, "p1", listOf(PurchaseReturnLineInput(line.purchaseLineId, Quantity.ofWhole(1)))),
        ).ok()
        // Returning 1 of 2 units removes half the 2,200, leaving 1,100 in inventory and 1 unit in
        // stock. Purchase VAT stays at zero or absent, because the purchase never debited it.
        val balances = journal.trialBalance(year)
        assertEquals(0L, balances[Account.PURCHASE_VAT] ?: 0L)
        assertEquals(1_100L, balances[Account.INVENTORY])
        assertEquals(1_000L, stock(id))
    }
}
