/*
 * Test fixture: the real Room repositories on a fresh test database, and a few ways to post
 * documents through them (purchase, sale, expense), each checked to succeed.
 */
package ir.talsarex.feature.reports

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.database.RoomAppMetaRepository
import ir.talsarex.core.database.RoomExpenseRepository
import ir.talsarex.core.database.RoomFiscalPeriodRepository
import ir.talsarex.core.database.RoomInvoiceRepository
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomPartyRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.database.RoomPurchaseRepository
import ir.talsarex.core.database.RoomReportRepository
import ir.talsarex.core.database.RoomTaxRateRepository
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.expense.NewExpense
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseLineInput
import ir.talsarex.testing.openTestDatabase
import java.util.UUID

/**
 * Wires the real repositories around one database; several of them take the same journal, products
 * and tax-rate instances, so their postings all land in one set of tables.
 */
internal class Shop {
    val db = openTestDatabase()
    /**
     * Kotlin runs property initializers top to bottom, so journal, products and taxRates must stay
     * declared above the repositories that take them, or those would receive null.
     */
    val journal = RoomJournalRepository(db, db.journalDao())
    val products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
    val parties = RoomPartyRepository(db, db.partyDao(), db.journalDao(), journal)
    /**
     * Private because it is only handed to the invoice and purchase repositories.
     */
    private val taxRates = RoomTaxRateRepository(db.taxRateDao())
    val invoices = RoomInvoiceRepository(db, db.invoiceDao(), db.productDao(), db.partyDao(), products, journal, taxRates)
    val purchases = RoomPurchaseRepository(db, db.purchaseDao(), db.partyDao(), db.productDao(), products, journal, taxRates)
    val expenses = RoomExpenseRepository(db, db.expenseDao(), journal)
    val reports = RoomReportRepository(journal, db.journalDao(), db.partyDao(), db.stockMovementDao(), db.productDao())
    val fiscal = RoomFiscalPeriodRepository(db, db.fiscalPeriodDao(), db.journalDao(), journal)
    val meta = RoomAppMetaRepository(db.appMetaDao())

    /**
     * The purchase and sale prices match what buy and sell use; minWhole defaults to 0, giving a
     * zero minimum stock, and the new product's id is returned.
     */
    suspend fun product(name: String, minWhole: Long = 0): String =
        products.create(NewProduct(name, "عدد", purchasePriceRial = 100_000, salePriceRial = 150_000, minStockQuantity = Quantity.ofWhole(minWhole))).ok()

    /**
     * Returns the new party's id, ready to pass to sell for a credit sale.
     */
    suspend fun customer(name: String): String = parties.create(NewParty(name, PartyType.CUSTOMER)).ok()

    /** A purchase paid in cash at 100,000 rial a unit. */
    suspend fun buy(productId: String, whole: Long, at: Long) {
        // A random UUID gives each purchase its own number. paidRial equals the line total, so
        // buying 3 units pays 300,000 in full.
        purchases.create(
            NewPurchaseInvoice(UUID.randomUUID().toString(), at, lines = listOf(PurchaseLineInput(productId, Quantity.ofWhole(whole), 100_000)), paidRial = whole * 100_000),
        ).ok()
    }

    /** A sale at 150,000 rial a unit, in cash or, with [customerId], on credit. */
    suspend fun sell(productId: String, whole: Long, at: Long, customerId: String? = null): String {
        // For example, selling 4 units gives 600,000 rial.
        val total = whole * 150_000
        // Without a customer the whole total is paid in cash; with one, the whole total is settled
        // on credit.
        val settlement = if (customerId == null) InvoiceSettlement(cashRial = total) else InvoiceSettlement(creditRial = total)
        // Returns the id of the posted sale invoice.
        return invoices.createSale(
            NewSaleInvoice(UUID.randomUUID().toString(), at, customerId, listOf(SaleLineInput(productId, Quantity.ofWhole(whole), 150_000)), settlement = settlement),
        ).ok().id
    }

    /**
     * Unlike the other helpers, this returns the AppResult without calling ok(), so a failed
     * expense does not throw here.
     */
    suspend fun rent(amountRial: Long, at: Long) =
        expenses.create(NewExpense(UUID.randomUUID().toString(), at, ExpenseCategory.RENT, PaymentMethod.CASH, amountRial))

    /**
     * Unwraps a Success; any other result throws IllegalStateException naming the result, and a
     * Success holding null throws too.
     */
    private fun <T> AppResult<T>.ok(): T = (this as? AppResult.Success)?.value ?: error("not posted: $this")
}

/** Noon UTC of a Jalali date. */
internal fun noon(year: Int, month: Int, day: Int): Long =
    JalaliDate.toEpochMillisUtc(JalaliDate(year, month, day)) + 12 * 3_600_000L
