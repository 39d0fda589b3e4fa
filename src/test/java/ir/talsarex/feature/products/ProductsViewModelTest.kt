/*
 * Drives ProductsViewModel against a fresh Room test database and checks four things: form
 * validation, refusal of duplicate codes and barcodes, editing, and the archive and restore flow.
 * Before any test action, setUp launches a collector in the view model's own scope that appends
 * every ProductsEvent to events, so tests can compare the whole event sequence. Stored rows are
 * read straight from the repository through all(). Screen state is read from vm.state, after
 * awaitMain has let the asynchronous work reach it.
 */
package ir.talsarex.feature.products

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.AppDatabase
import ir.talsarex.core.database.RoomAppMetaRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductFilter
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProductsViewModelTest {
    private lateinit var db: AppDatabase
    private lateinit var products: RoomProductRepository
    private lateinit var vm: ProductsViewModel
    /**
     * Holds events in emission order, and assertions compare the whole list, so an extra or
     * missing event fails a test.
     */
    private val events = mutableListOf<ProductsEvent>()

    @Before
    fun setUp() {
        db = openTestDatabase()
        products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
        vm = ProductsViewModel(products, RoomAppMetaRepository(db.appMetaDao()))
        // The collector starts before any action so no event is lost, and it lives in
        // viewModelScope, as long as the view model does.
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        // Waits out the initial load so each test starts from a settled, empty product list.
        awaitMain { !vm.state.value.loading }
    }

    /**
     * Takes only the first emission of the repository flow, which is the current stored product
     * list, and blocks the test thread until it arrives.
     */
    private fun all(): List<Product> = runBlocking { products.observeAll().first() }

    /**
     * Every field is set on each call and defaults to blank, so values typed by an earlier fill
     * never leak into the next save.
     */
    private fun fill(name: String, code: String = "", barcode: String = "", purchase: String = "", expiry: String = "") {
        vm.onNameChange(name); vm.onCodeChange(code); vm.onBarcodeChange(barcode)
        vm.onPurchaseChange(purchase); vm.onExpiryChange(expiry)
    }

    @Test
    fun addRefusesBadInputAndDuplicatesThenSaves() {
        vm.startCreate("عدد")
        // A name made only of a space counts as missing and sets nameError.
        fill(" ")
        vm.save()
        assertTrue(vm.state.value.form!!.nameError)
        // A purchase price with a non-digit character is refused with amountError.
        fill("چای", purchase = "۱۲x")
        vm.save()
        assertTrue(vm.state.value.form!!.amountError)
        // Month 13 is out of range, so the expiry is refused with expiryError.
        fill("چای", purchase = "۱۲۰۰۰", expiry = "1404/13/01")
        vm.save()
        assertTrue(vm.state.value.form!!.expiryError)
        // None of the three refused saves reached the database.
        assertTrue(all().isEmpty())

        // Persian digits are accepted. The purchase price is typed in toman and stored in rial:
        // 12,000 toman becomes 120,000 rial.
        fill("چای", code = "A1", barcode = "626", purchase = "۱۲۰۰۰", expiry = "۱۴۰۵/۰۲/۰۱")
        vm.save()
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf<ProductsEvent>(ProductsEvent.Created), events)
        // A successful save closes the form.
        assertNull(vm.state.value.form)
        val saved = all().single()
        assertEquals(120_000L, saved.purchasePriceRial)
        assertEquals(JalaliDate.toEpochMillisUtc(JalaliDate(1405, 2, 1)), saved.expiryAtUtc)
        awaitMain { vm.state.value.visibleProducts.size == 1 }

        vm.startCreate("عدد")
        // Code A1 is already taken, so this save fails with DUPLICATE_CODE and leaves the form
        // open for the next fill.
        fill("قهوه", code = "A1")
        vm.save()
        awaitMain { events.size == 2 }
        // The code is now unique, but barcode 626 collides with the saved product, giving
        // DUPLICATE_BARCODE.
        fill("قهوه", code = "B2", barcode = "626")
        vm.save()
        awaitMain { events.size == 3 }
        assertEquals(
            listOf(ProductsEvent.Failed(ErrorCode.DUPLICATE_CODE), ProductsEvent.Failed(ErrorCode.DUPLICATE_BARCODE)),
            events.drop(1),
        )
        // After a failed save the saving flag is cleared, so the user can submit again.
        assertFalse(vm.state.value.form!!.saving)
        assertEquals(1, all().size)
    }

    @Test
    fun editIsSaved() {
        // The sale price is stored in rial and shown in toman in the form: 50,000 rial shows as
        // "5000".
        runBlocking { products.create(NewProduct(name = "چای", unit = "بسته", salePriceRial = 50_000)) }
        awaitMain { vm.state.value.visibleProducts.size == 1 }
        vm.startEdit(vm.state.value.visibleProducts.single())
        assertEquals("5000", vm.state.value.form!!.saleToman)
        vm.onNameChange("چای سبز")
        // 6500 toman is saved as 65,000 rial.
        vm.onSaleChange("6500")
        vm.save()
        // A form opened while the save runs stays open when that save ends.
        vm.startCreate("عدد")
        vm.onNameChange("قند")
        awaitMain { events.isNotEmpty() }
        assertEquals("قند", vm.state.value.form?.name)
        assertEquals(listOf<ProductsEvent>(ProductsEvent.Updated), events)
        val saved = all().single()
        assertEquals("چای سبز", saved.name)
        assertEquals(65_000L, saved.salePriceRial)
        // The form never touched the unit, so the edit keeps the one the product was created with.
        assertEquals("بسته", saved.unit)
    }

    @Test
    fun archiveAsksWhenStockRemainsAndRestoreBringsItBack() {
        runBlocking {
            // The cast fails at once if create returns anything but Success.
            val id = (products.create(NewProduct(name = "شیر", unit = "عدد")) as AppResult.Success).value
            // Three units of opening stock make archiving this product need confirmation. The
            // second product has no stock.
            products.recordInbound(id, StockMovementType.OPENING_IN, Quantity.ofWhole(3), 30_000, System.currentTimeMillis())
            products.create(NewProduct(name = "نان", unit = "عدد"))
        }
        awaitMain { vm.state.value.visibleProducts.size == 2 }
        val milk = vm.state.value.visibleProducts.first { it.name == "شیر" }
        val bread = vm.state.value.visibleProducts.first { it.name == "نان" }

        // With stock on hand, requestArchive only records the candidate. dismissArchive clears it
        // without archiving.
        vm.requestArchive(milk)
        assertEquals(milk, vm.state.value.archiveCandidate)
        vm.dismissArchive()
        assertNull(vm.state.value.archiveCandidate)
        vm.requestArchive(milk)
        // Confirming archives the candidate and emits the first Archived event.
        vm.confirmArchive()
        // Without stock there is nothing to confirm.
        vm.requestArchive(bread)
        assertNull(vm.state.value.archiveCandidate)
        // Once both products are archived, the default filter lists none of them.
        awaitMain { events.size == 2 && vm.state.value.visibleProducts.isEmpty() }
        assertEquals(listOf<ProductsEvent>(ProductsEvent.Archived, ProductsEvent.Archived), events)

        vm.onFilterChange(ProductFilter.ARCHIVED)
        assertEquals(setOf("شیر", "نان"), vm.state.value.visibleProducts.map { it.name }.toSet())
        // Restoring one product leaves only the other in the archived view.
        vm.restore(vm.state.value.visibleProducts.first { it.name == "شیر" })
        awaitMain { vm.state.value.visibleProducts.size == 1 }
        assertEquals(ProductsEvent.Restored, events.last())
        // The product still archived is not listed under ALL, only the restored one.
        vm.onFilterChange(ProductFilter.ALL)
        assertEquals(listOf("شیر"), vm.state.value.visibleProducts.map { it.name })
    }
}
