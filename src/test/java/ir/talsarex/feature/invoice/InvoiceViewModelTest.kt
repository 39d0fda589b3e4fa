/*
 * Tests the sale-invoice and tax-rate view models on a real database built by Shop. Shop opens the
 * test database and creates the Room repositories in dependency order: products and journal come
 * first, then parties, tax rates and drafts, and invoices and returns use those. Its helpers add
 * stocked products and create an invoice view model whose events are collected from the start. The
 * tests cover a cash sale with numbering and stock, the codes for refused sales, draft autosave
 * and restore, and a saved tax rate being picked up by the next quote.
 */
package ir.talsarex.feature.invoice

import android.os.Looper.getMainLooper
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.RoomInvoiceRepository
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomPartyRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.database.RoomSaleReturnRepository
import ir.talsarex.core.database.RoomSalesDraftRepository
import ir.talsarex.core.database.RoomTaxRateRepository
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The app's database with the real repositories the sales screens are built on. */
internal class Shop {
    /**
     * Every other repository is built on this one database, so all of them see the same rows.
     */
    val db = openTestDatabase()
    val products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
    val journal = RoomJournalRepository(db, db.journalDao())
    val parties = RoomPartyRepository(db, db.partyDao(), db.journalDao(), journal)
    val taxRates = RoomTaxRateRepository(db.taxRateDao())
    val drafts = RoomSalesDraftRepository(db, db.salesDraftDao())
    /**
     * Takes the products, journal and tax-rate repositories created above, so those must be built
     * before it.
     */
    val invoices =
        RoomInvoiceRepository(db, db.invoiceDao(), db.productDao(), db.partyDao(), products, journal, taxRates)
    val returns = RoomSaleReturnRepository(db, db.saleReturnDao(), db.invoiceDao(), products, journal)

    /** A product priced [priceRial] with [stock] whole units in stock (bought at 60% of the price). */
    fun product(name: String, priceRial: Long, stock: Long): String = runBlocking {
        val created = products.create(NewProduct(name = name, unit = "عدد", salePriceRial = priceRial))
        val id = (created as AppResult.Success).value
        if (stock > 0) {
            products.recordInbound(
                id, StockMovementType.OPENING_IN, Quantity.ofWhole(stock), stock * priceRial * 6 / 10,
                System.currentTimeMillis() - 3 * 3_600_000,
            )
        }
        id
    }

    /**
     * The !! throws for an unknown id, which fails the test.
     */
    fun stock(id: String): Quantity = runBlocking { products.byId(id)!!.stock.quantity }

    fun invoiceViewModel(): Pair<InvoiceViewModel, MutableList<InvoiceEvent>> {
        val vm = InvoiceViewModel(invoices, products, parties, taxRates, drafts)
        val events = mutableListOf<InvoiceEvent>()
        // Collection starts before the wait, so events sent by the first actions are all captured.
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        awaitMain { !vm.state.value.loading }
        return vm to events
    }
}

@RunWith(AndroidJUnit4::class)
class InvoiceViewModelTest {

    /**
     * Adds the product from the list the view model loaded; single throws unless exactly one entry
     * has that id.
     */
    private fun InvoiceViewModel.add(id: String) = addProduct(state.value.products.single { it.id == id })

    @Test
    fun cashSaleOfTwoProductsSavesTheQuotedTotalLowersStockAndNumbersTheInvoice() {
        val shop = Shop()
        // 1000 basis points is the 10% rate that the quote below applies.
        runBlocking { shop.taxRates.addRate(TaxRate(1000, 0L)) }
        val tea = shop.product("چای", 100_000, 5)
        val cup = shop.product("لیوان", 50_000, 3)
        val (vm, events) = shop.invoiceViewModel()
        // The rate loads on its own, so the test waits for it before quoting.
        awaitMain { vm.state.value.taxRateBp == 1000 }

        vm.add(tea)
        vm.add(cup)
        // Raises the first line, tea, from one unit to two.
        vm.increaseQuantity(0)
        val quoted = vm.state.value.quote!!.totals
        // 2 × 100,000 + 50,000 = 250,000; 10% VAT of 25,000 makes 275,000.
        assertEquals(275_000L, quoted.totalRial) // (2 × 100,000 + 50,000) + 10% VAT
        vm.submit()
        awaitMain { events.isNotEmpty() }
        val year = JalaliDate.fiscalYearOf(System.currentTimeMillis())
        assertEquals(listOf<InvoiceEvent>(InvoiceEvent.Saved(year, 1)), events)
        // A saved sale clears the lines, ready for the next invoice.
        assertTrue(vm.state.value.lines.isEmpty())

        val sale = runBlocking { shop.invoices.recentSales() }.single()
        val saved = runBlocking { shop.invoices.saleById(sale.id) }!!
        assertEquals(quoted, saved.totals)
        assertEquals(quoted.totalRial, saved.settlement.cashRial)
        // 5 − 2 teas leaves 3; 3 − 1 cup leaves 2.
        assertEquals(Quantity.ofWhole(3), shop.stock(tea))
        assertEquals(Quantity.ofWhole(2), shop.stock(cup))

        vm.add(cup)
        vm.submit()
        awaitMain { events.size == 2 }
        // The second sale in the same fiscal year gets number 2.
        assertEquals(InvoiceEvent.Saved(year, 2), events[1])
    }

    @Test
    fun refusedSalesSaveNothing() {
        val shop = Shop()
        val tea = shop.product("چای", 100_000, 5)
        val none = shop.product("قند", 10_000, 0)
        val (vm, events) = shop.invoiceViewModel()
        vm.add(tea)

        // Credit with no customer.
        vm.onSettlementModeChange(SettlementMode.CREDIT)
        vm.submit()
        // Cash 10,000 + card 5,000 toman is more than the 10,000-toman total.
        vm.onSettlementModeChange(SettlementMode.MIXED)
        // Persian digits are accepted. 10,000 toman cash is 100,000 rial and 5,000 toman card is
        // 50,000, so the credit part is 100,000 − 100,000 − 50,000 = −50,000.
        vm.onMixedCashChange("۱۰۰۰۰")
        vm.onMixedCardChange("5000")
        assertEquals(-50_000L, vm.state.value.mixedCreditRial)
        vm.submit()
        // A line discount of 10,001 toman on a 10,000-toman line.
        vm.onSettlementModeChange(SettlementMode.CASH)
        vm.openLineDiscount(0)
        vm.onLineDiscountChange("10001")
        // The quote fails at once, but the submit still sends its own failure event.
        assertTrue(vm.state.value.quoteFailed)
        vm.submit()
        // Clears the discount so that the next refusal comes from stock alone.
        vm.removeLineDiscount()
        vm.closeLineDiscount()
        // Two units of a product with none in stock.
        vm.removeLine(0)
        vm.add(none)
        vm.increaseQuantity(0)
        vm.submit()
        // One failure for each of the four submits; no sale is saved.
        awaitMain { events.size == 4 }

        assertEquals(
            listOf(
                ErrorCode.INVOICE_CUSTOMER_REQUIRED, ErrorCode.SETTLEMENT_MISMATCH,
                ErrorCode.INVALID_DISCOUNT, ErrorCode.STOCK_NOT_ENOUGH,
            ),
            events.map { (it as InvoiceEvent.Failed).code },
        )
        assertTrue(runBlocking { shop.invoices.recentSales() }.isEmpty())
        assertEquals(Quantity.ofWhole(5), shop.stock(tea))
        // 2,000 thousandths is the two units; the line stays in place after the stock refusal.
        assertEquals(2_000L, vm.state.value.lines.single().quantityThousandths) // kept for a retry
    }

    @Test
    fun draftIsRestoredWhenTheViewModelIsRecreatedAndClearedBySaving() {
        val shop = Shop()
        val tea = shop.product("چای", 100_000, 5)
        val (first, _) = shop.invoiceViewModel()
        first.add(tea)
        first.increaseQuantity(0)
        first.onDiscountChange("1000")
        first.onSettlementModeChange(SettlementMode.CARD)
        // Moves the main looper on by 600 ms, so the debounced autosave runs before the draft is
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600)) // past the autosave debounce
        awaitMain { runBlocking { shop.drafts.load() } != null }

        // A second view model on the same drafts repository stands in for the screen being
        // recreated.
        val (second, events) = shop.invoiceViewModel()
        awaitMain { second.state.value.draftRestored }
        val restored = second.state.value
        assertEquals(first.state.value.draftId, restored.draftId)
        assertEquals(listOf(tea to 2_000L), restored.lines.map { it.productId to it.quantityThousandths })
        assertEquals("1000", restored.discountToman)
        assertEquals(SettlementMode.CARD, restored.settlementMode)
        // 2 × 100,000 = 200,000 rial, less the 1,000-toman (10,000-rial) discount, gives 190,000
        // with no tax rate set.
        assertEquals(190_000L, restored.quote!!.totals.totalRial)

        second.submit()
        awaitMain { events.isNotEmpty() }
        assertTrue(events.single() is InvoiceEvent.Saved)
        // Saving the invoice removes the draft it came from.
        assertEquals(null, runBlocking { shop.drafts.load() })
    }

    @Test
    fun savedTaxRateIsUsedByTheNextQuoteAndKeptExactWhenSavedUnchanged() {
        val shop = Shop()
        val tea = shop.product("چای", 100_000, 5)
        val (invoice, _) = shop.invoiceViewModel()
        invoice.add(tea)
        // With no rate saved, the quote has no tax.
        assertEquals(0L, invoice.state.value.quote!!.totals.taxRial)

        val tax = TaxRateViewModel(shop.taxRates)
        val taxEvents = mutableListOf<TaxRateEvent>()
        tax.viewModelScope.launch { tax.events.collect { taxEvents += it } }
        awaitMain { !tax.state.value.loading }
        // "9.5" percent is stored as 950 basis points.
        tax.onPercentChange("9.5")
        tax.save()
        awaitMain { taxEvents.isNotEmpty() }
        assertEquals(TaxRateEvent.Saved, taxEvents.single())

        // What InvoiceScreen does when it resumes after the tax-rate screen.
        invoice.refreshTaxRate()
        awaitMain { invoice.state.value.taxRateBp == 950 }
        // 9.5% of 100,000 is 9,500.
        assertEquals(9_500L, invoice.state.value.quote!!.totals.taxRial)

        // Reopened and saved as loaded, the rate stays 9.5%.
        val again = TaxRateViewModel(shop.taxRates)
        awaitMain { !again.state.value.loading }
        again.save()
        awaitMain { !again.state.value.saving }
        assertEquals(950, runBlocking { shop.taxRates.businessRateBp(System.currentTimeMillis()) })
    }
}
