/*
 * Checks that a purchase return through PurchaseReturnViewModel lowers stock and is capped by what
 * remains unreturned on the purchase line. The setup buys three units of one product in cash
 * through RoomPurchaseRepository. The test then opens that purchase in the view model, submits
 * quantities and checks stock after each submit. Each submit emits one ReturnEvent, and the test
 * waits for the event count to grow before asserting. Quantities are kept in thousandths of a
 * unit, so 3,000 means three units.
 */
package ir.talsarex.feature.purchase

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomProductRepository
import ir.talsarex.core.database.RoomPurchaseRepository
import ir.talsarex.core.database.RoomTaxRateRepository
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseLineInput
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Purchase returns through the real PurchaseReturnViewModel and RoomPurchaseRepository. */
@RunWith(AndroidJUnit4::class)
class PurchaseReturnViewModelTest {

    @Test
    fun returnLowersStockAndNeverExceedsWhatWasBought() {
        val db = openTestDatabase()
        val journal = RoomJournalRepository(db, db.journalDao())
        val products = RoomProductRepository(db, db.productDao(), db.stockMovementDao())
        val purchases = RoomPurchaseRepository(
            db, db.purchaseDao(), db.partyDao(), db.productDao(), products, journal, RoomTaxRateRepository(db.taxRateDao()),
        )
        // Three units at 10,000 rial, paid in full: 3 × 10,000 = 30,000.
        val rice = runBlocking {
            val id = (products.create(NewProduct(name = "rice", unit = "kg")) as AppResult.Success).value
            purchases.create(
                NewPurchaseInvoice(
                    id = "p1", occurredAtUtc = System.currentTimeMillis() - 1_000,
                    lines = listOf(PurchaseLineInput(id, Quantity(3_000), unitPriceRial = 10_000)),
                    paidRial = 30_000,
                ),
            ) as AppResult.Success
            id
        }
        // Reads the current stock in thousandths on each call.
        val stock = { runBlocking { products.byId(rice)!!.stock.quantity.thousandths } }

        val vm = PurchaseReturnViewModel(purchases)
        val events = mutableListOf<ReturnEvent>()
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        awaitMain { !vm.state.value.loading }
        vm.open(vm.state.value.purchases.single())
        awaitMain { vm.state.value.lines.isNotEmpty() }
        // Nothing has been returned yet, so all 3,000 thousandths bought remain returnable.
        assertEquals(3_000L, vm.state.value.lines.single().remainingThousandths)

        vm.onQuantityChange(0, "4")
        vm.submit()
        awaitMain { events.size == 1 }
        assertEquals(ReturnEvent.Failed(ErrorCode.RETURN_QUANTITY_TOO_HIGH), events.last())
        assertEquals(3_000L, stock())

        // Returning one unit takes the stock from 3,000 to 2,000 thousandths.
        vm.onQuantityChange(0, "1")
        vm.submit()
        awaitMain { events.size == 2 }
        assertEquals(ReturnEvent.Saved(1), events.last())
        assertEquals(2_000L, stock())

        // Reopened, the line counts what was returned, and the rest is the cap.
        awaitMain { vm.state.value.purchases.isNotEmpty() && vm.state.value.selectedId == null }
        vm.open(vm.state.value.purchases.single())
        awaitMain { vm.state.value.lines.isNotEmpty() }
        assertEquals(1_000L, vm.state.value.lines.single().returnedThousandths)
        // 3 units is more than the 2 left after the first return (3 bought − 1 returned), so it is
        // refused.
        vm.onQuantityChange(0, "3")
        vm.submit()
        awaitMain { events.size == 3 }
        assertEquals(ReturnEvent.Failed(ErrorCode.RETURN_QUANTITY_TOO_HIGH), events.last())
        assertEquals(2_000L, stock())
    }
}
