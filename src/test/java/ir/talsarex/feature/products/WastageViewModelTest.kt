/*
 * Checks WastageViewModel over real Room repositories. A wastage larger than the stock is refused,
 * and a valid one lowers stock, posts a journal entry and shows up in the recent list. The wastage
 * repository is given the product and journal repositories on the same database, so a single
 * submit changes both stock and the journal. Events are collected from the view model's own scope,
 * and awaitMain waits for each asynchronous outcome.
 */
package ir.talsarex.feature.products

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.database.RoomWastageRepository
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WastageViewModelTest {

    @Test
    fun wastageAboveStockIsRefusedAndAValidOneLowersStockAndPosts() {
        val db = openTestDatabase()
        val products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
        val journal = RoomJournalRepository(db, db.journalDao())
        val wastages = RoomWastageRepository(db, db.wastageDao(), products, journal)
        val id = runBlocking {
            val id = (products.create(NewProduct(name = "شیر", unit = "عدد")) as AppResult.Success).value
            // Five units valued at 50,000 rial in total, 10,000 each, dated a minute before now.
            products.recordInbound(id, StockMovementType.OPENING_IN, Quantity.ofWhole(5), 50_000, System.currentTimeMillis() - 60_000)
            id
        }
        val vm = WastageViewModel(products, wastages)
        val events = mutableListOf<WastageEvent>()
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        awaitMain { vm.state.value.products.isNotEmpty() }

        vm.selectProduct(vm.state.value.products.single())
        // Six (in Persian digits) exceeds the five in stock, so the submit fails with
        // STOCK_NOT_ENOUGH and the stock is unchanged.
        vm.onQuantityChange("۶")
        vm.submit()
        awaitMain { events.isNotEmpty() }
        assertEquals(listOf<WastageEvent>(WastageEvent.Failed(ErrorCode.STOCK_NOT_ENOUGH)), events)
        assertEquals(Quantity.ofWhole(5), runBlocking { products.byId(id)!!.stock.quantity })

        vm.onQuantityChange("2")
        vm.onReasonChange("خراب شد")
        // The id is read before submit because it names the saved document, which is later looked
        // up as the journal source.
        val wastageId = vm.state.value.wastageId
        vm.submit()
        // The second event and the recent list can arrive separately, so both are awaited.
        awaitMain { events.size == 2 && vm.state.value.recent.isNotEmpty() }
        assertEquals(WastageEvent.Saved(1), events[1])
        // After a save the product selection and quantity text are reset.
        assertNull(vm.state.value.productId)
        assertEquals("", vm.state.value.quantityText)
        assertEquals(Quantity.ofWhole(3), runBlocking { products.byId(id)!!.stock.quantity })
        val entry = runBlocking { journal.forSource(JournalSourceType.ADJUSTMENT, wastageId) }.single()
        // Two units at 10,000 each give 20,000: a debit to WASTE against a credit to INVENTORY.
        assertEquals(20_000L, entry.lines.single { it.account == Account.WASTE }.debitRial)
        assertEquals(20_000L, entry.lines.single { it.account == Account.INVENTORY }.creditRial)
        assertEquals(20_000L, vm.state.value.recent.single().valueRial)
    }
}
