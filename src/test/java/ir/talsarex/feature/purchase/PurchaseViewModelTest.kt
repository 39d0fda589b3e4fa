/*
 * Exercises PurchaseViewModel over real Room repositories: cash and credit purchases, partial
 * payment, VAT handling and restoring a draft. setUp builds every repository on one fresh
 * database, and the journal repository is built first because the party and purchase repositories
 * take it. viewModel waits until the catalogue, and suppliers when asked, have loaded. buy adds a
 * line, submits and waits for one more PurchaseEvent, so it serves saved and refused submits
 * alike. The posted entries are read back by invoice id and compared without their descriptions or
 * source-line ids.
 */
package ir.talsarex.feature.purchase

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.AppDatabase
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomPartyRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.database.RoomPurchaseDraftRepository
import ir.talsarex.core.database.RoomPurchaseRepository
import ir.talsarex.core.database.RoomTaxRateRepository
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Purchases through the real PurchaseViewModel over the real Room repositories. */
@RunWith(AndroidJUnit4::class)
class PurchaseViewModelTest {

    private lateinit var db: AppDatabase
    private lateinit var journal: RoomJournalRepository
    private lateinit var products: RoomProductRepository
    private lateinit var parties: RoomPartyRepository
    private lateinit var taxRates: RoomTaxRateRepository
    private lateinit var purchases: RoomPurchaseRepository

    @Before
    fun setUp() {
        db = openTestDatabase()
        journal = RoomJournalRepository(db, db.journalDao())
        products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
        parties = RoomPartyRepository(db, db.partyDao(), db.journalDao(), journal)
        taxRates = RoomTaxRateRepository(db.taxRateDao())
        purchases = RoomPurchaseRepository(
            db, db.purchaseDao(), db.partyDao(), db.productDao(), products, journal, taxRates,
        )
    }

    /**
     * Creates a product whose last purchase price, in rial, seeds the price of new lines.
     */
    private fun product(priceRial: Long = 10_000): String = runBlocking {
        (products.create(NewProduct(name = "rice", unit = "kg", purchasePriceRial = priceRial)) as AppResult.Success).value
    }

    /** A view model whose catalogue (and suppliers, when [supplier]) have arrived. */
    private fun viewModel(events: MutableList<PurchaseEvent>, supplier: Boolean = false): PurchaseViewModel {
        // The draft repository sits on the shared database, so a second view model can load what
        // the first one stored.
        val vm = PurchaseViewModel(purchases, products, parties, taxRates, RoomPurchaseDraftRepository(db, db.purchaseDraftDao()))
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        // addProduct and buy pick from the loaded lists, so they must be filled before the view
        // model is returned.
        awaitMain { !vm.state.value.loading && vm.state.value.products.isNotEmpty() && (!supplier || vm.state.value.suppliers.isNotEmpty()) }
        return vm
    }

    /** Adds [productId] with [quantity] units at [priceToman], submits, and waits for the outcome. */
    private fun PurchaseViewModel.buy(productId: String, quantity: String, priceToman: String? = null, events: MutableList<PurchaseEvent>): String {
        val invoiceId = state.value.invoiceId
        addProduct(state.value.products.first { it.id == productId })
        // lastIndex is the line just added by addProduct.
        onQuantityChange(state.value.lines.lastIndex, quantity)
        priceToman?.let { onPriceChange(state.value.lines.lastIndex, it) }
        val before = events.size
        submit()
        awaitMain { events.size > before }
        return invoiceId
    }

    /**
     * Each saved invoice is expected to have exactly one journal entry.
     */
    private fun entryLines(invoiceId: String): List<JournalLine> =
        runBlocking { journal.forSource(JournalSourceType.INVOICE_PURCHASE, invoiceId) }.single().lines

    private fun stock(productId: String) = runBlocking { products.byId(productId)!!.stock }

    @Test
    fun cashPurchaseRaisesStockAveragesCostAndPostsEntry() {
        val rice = product(priceRial = 10_000)
        val events = mutableListOf<PurchaseEvent>()
        val vm = viewModel(events)

        // The new line starts at one unit at the last purchase price (1,000 toman).
        vm.addProduct(vm.state.value.products.single())
        // The last purchase price of 10,000 rial shows as 1000 toman.
        assertEquals("1000", vm.state.value.lines.single().priceTomanText)
        // The line is removed again so buy starts from an empty invoice.
        vm.removeLine(0)

        val first = vm.buy(rice, "2", events = events)
        assertTrue(events.last() is PurchaseEvent.Saved)
        assertTrue(vm.state.value.lines.isEmpty())
        assertEquals(2_000L, stock(rice).quantity.thousandths)
        // Two units at 10,000 rial: 20,000 to INVENTORY against CASH. The copy blanks description
        // and sourceLineId so only the account, the amounts and the party are compared.
        assertEquals(
            setOf(JournalLine.debit(Account.INVENTORY, 20_000), JournalLine.credit(Account.CASH, 20_000)),
            entryLines(first).map { it.copy(description = null, sourceLineId = null) }.toSet(),
        )

        // Two more units at 2000 toman (20,000 rial) each. The average cost is (2 × 10,000 + 2 ×
        // 20,000) / 4 = 15,000 rial.
        vm.buy(rice, "2", priceToman = "2000", events = events)
        assertEquals(2L, (events.last() as PurchaseEvent.Saved).number)
        assertEquals(4_000L, stock(rice).quantity.thousandths)
        assertEquals(15_000L, stock(rice).averageRial)
    }

    @Test
    fun creditNeedsSupplierAndPaidCannotExceedTotal() {
        val rice = product()
        val supplierId = runBlocking { (parties.create(NewParty("supplier", PartyType.SUPPLIER)) as AppResult.Success).value }
        val events = mutableListOf<PurchaseEvent>()
        val vm = viewModel(events, supplier = true)

        // A credit purchase without a supplier is refused. The line that buy added stays on the
        // invoice for the next steps.
        vm.onPaymentModeChange(PurchasePaymentMode.CREDIT)
        vm.buy(rice, "1", events = events)
        assertEquals(PurchaseEvent.Failed(ErrorCode.PURCHASE_SUPPLIER_REQUIRED), events.last())

        vm.onPaymentModeChange(PurchasePaymentMode.CUSTOM)
        // 1500 toman (15,000 rial) paid exceeds the 10,000 total. canSubmit is false, and a forced
        // submit fails with SETTLEMENT_MISMATCH.
        vm.onCustomPaidChange("1500")
        assertFalse(vm.state.value.canSubmit)
        vm.submit()
        awaitMain { events.size == 2 }
        assertEquals(PurchaseEvent.Failed(ErrorCode.SETTLEMENT_MISMATCH), events.last())
        // Neither refused submit stored a purchase or moved stock.
        assertTrue(runBlocking { purchases.recent() }.isEmpty())
        assertEquals(0L, stock(rice).quantity.thousandths)

        // With a supplier, the unpaid part is owed to them.
        val invoiceId = vm.state.value.invoiceId
        vm.onSupplierSelected(supplierId)
        vm.onCustomPaidChange("400")
        // 400 toman is 4,000 rial paid in cash, leaving 10,000 − 4,000 = 6,000 owed to the
        // supplier.
        assertEquals(6_000L, vm.state.value.payableRial)
        vm.submit()
        awaitMain { events.size == 3 }
        assertTrue(events.last() is PurchaseEvent.Saved)
        assertEquals(
            setOf(
                JournalLine.debit(Account.INVENTORY, 10_000),
                JournalLine.credit(Account.CASH, 4_000),
                JournalLine.credit(Account.PAYABLE, 6_000, supplierId),
            ),
            entryLines(invoiceId).map { it.copy(description = null, sourceLineId = null) }.toSet(),
        )
    }

    @Test
    fun recoverableVatGoesToItsAccountOtherwiseIntoCost() {
        // 1000 basis points is 10%, and taking effect from epoch 0 makes it apply to any purchase
        // date.
        runBlocking { taxRates.addRate(TaxRate(rateBp = 1000, effectiveFromUtc = 0L)) }
        val rice = product(priceRial = 10_000)
        val events = mutableListOf<PurchaseEvent>()
        val vm = viewModel(events)
        // The view model must have picked up the rate before buying, or the purchase would carry
        // no VAT.
        awaitMain { vm.state.value.taxRateBp == 1000 }

        // Recoverable by default: 10% of 10,000 = 1,000 goes to PURCHASE_VAT, and stock is valued
        // at the net 10,000.
        val recoverable = vm.buy(rice, "1", events = events)
        val lines = entryLines(recoverable)
        assertTrue(JournalLine.debit(Account.PURCHASE_VAT, 1_000) in lines.map { it.copy(description = null, sourceLineId = null) })
        assertEquals(10_000L, stock(rice).valueRial)

        // When VAT is not recoverable it joins the cost: INVENTORY takes 11,000, and stock value
        // becomes 10,000 + 11,000 = 21,000.
        vm.onTaxRecoverableChange(false)
        val included = vm.buy(rice, "1", events = events)
        // Each line carries a single side, so debit plus credit gives that account's amount.
        val accounts = entryLines(included).associate { it.account to it.debitRial + it.creditRial }
        assertNull(accounts[Account.PURCHASE_VAT])
        assertEquals(11_000L, accounts[Account.INVENTORY])
        assertEquals(21_000L, stock(rice).valueRial)
    }

    @Test
    fun draftIsRestoredInANewViewModel() {
        val rice = product()
        val vm = viewModel(mutableListOf())
        vm.addProduct(vm.state.value.products.single())
        vm.onQuantityChange(0, "3")
        vm.onPaymentModeChange(PurchasePaymentMode.CREDIT)
        // Moves the main looper's clock forward 600 ms so any delayed draft save gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        awaitMain { runBlocking { RoomPurchaseDraftRepository(db, db.purchaseDraftDao()).load() } != null }

        // A second view model on the same database restores the stored draft: its invoice id,
        // line, quantity text and payment mode.
        val restored = viewModel(mutableListOf())
        awaitMain { restored.state.value.lines.isNotEmpty() }
        assertEquals(vm.state.value.invoiceId, restored.state.value.invoiceId)
        assertEquals(rice, restored.state.value.lines.single().productId)
        assertEquals("3", restored.state.value.lines.single().quantityText)
        assertEquals(PurchasePaymentMode.CREDIT, restored.state.value.paymentMode)
    }
}
