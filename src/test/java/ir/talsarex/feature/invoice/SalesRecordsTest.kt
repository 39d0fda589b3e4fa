/*
 * Reads saved sales back through the return composer, the sales list and the invoice detail view
 * models. The sale helper calls createSale directly, so each test starts from real invoices with
 * known numbers and times. The return test submits a refused quantity and then a defective return
 * of one unit, and checks the refund, the stock and the returned quantity. The list and detail
 * test checks newest-first order, invoice numbers, detail contents and the missing flag for an
 * unknown id.
 */
package ir.talsarex.feature.invoice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.testing.awaitMain
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Saved sales read back: the return composer, the sales list and the invoice detail. */
@RunWith(AndroidJUnit4::class)
class SalesRecordsTest {

    /** A cash sale of [units] × [productId] at 100,000 rial each, [minutesAgo] minutes ago. */
    private fun Shop.sale(productId: String, units: Long, total: Long, minutesAgo: Long): String = runBlocking {
        // Every line is priced at 100,000 rial, but total is passed in separately as cash, so the
        // caller must include any tax: 2 units with 10% VAT is 220,000.
        val id = UUID.randomUUID().toString()
        val result = invoices.createSale(
            NewSaleInvoice(
                id = id,
                occurredAtUtc = System.currentTimeMillis() - minutesAgo * 60_000,
                lines = listOf(SaleLineInput(productId, Quantity.ofWhole(units), 100_000, 0)),
                settlement = InvoiceSettlement(cashRial = total),
            ),
        )
        // Uses the result's text as the assertion message, so a refused sale shows its reason.
        assertTrue(result.toString(), result is AppResult.Success)
        id
    }

    @Test
    fun defectiveReturnIsRefundedButNotRestockedAndMoreThanSoldIsRefused() {
        val shop = Shop()
        runBlocking { shop.taxRates.addRate(TaxRate(1000, 0L)) }
        val tea = shop.product("چای", 100_000, 5)
        val saleId = shop.sale(tea, units = 2, total = 220_000, minutesAgo = 10)

        val vm = SaleReturnViewModel(shop.returns)
        val events = mutableListOf<SaleReturnEvent>()
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        awaitMain { !vm.state.value.loading }
        // Opening a sale loads its returnable lines in the background, hence the wait that
        // follows.
        vm.open(vm.state.value.sales.single { it.id == saleId })
        awaitMain { vm.state.value.lines.isNotEmpty() }

        // 3 units against the 2 that were sold is refused.
        vm.onQuantityChange(0, "3")
        vm.submit()
        awaitMain { events.isNotEmpty() }
        assertEquals(SaleReturnEvent.Failed(ErrorCode.RETURN_QUANTITY_TOO_HIGH), events[0])

        vm.onQuantityChange(0, "1")
        vm.onDefectiveChange(0, true)
        // The id the return will be saved under, used below to read its row.
        val returnId = vm.state.value.returnId
        vm.submit()
        awaitMain { events.size == 2 }
        assertEquals(SaleReturnEvent.Saved(1), events[1])
        val saved = runBlocking { shop.db.saleReturnDao().returnById(returnId) }!!
        // One unit at 100,000 plus 10% VAT gives 110,000, all of it refunded in cash.
        assertEquals(110_000L, saved.amountRial + saved.taxRial) // one unit with its 10% VAT
        assertEquals(110_000L, saved.cashRial)
        assertEquals(Quantity.ofWhole(3), shop.stock(tea)) // 5 − 2 sold; the defective unit stays out
        // 1,000 thousandths is the one unit already returned.
        assertEquals(1_000L, runBlocking { shop.returns.returnableLines(saleId) }.single().returnedQuantity.thousandths)
    }

    @Test
    fun salesListShowsNewestFirstAndTheDetailLoadsASaleById() {
        val shop = Shop()
        val tea = shop.product("چای", 100_000, 5)
        // The minutes-ago values put older before newer in time, and the creation order numbers
        // them 1 and 2.
        val older = shop.sale(tea, units = 1, total = 100_000, minutesAgo = 30)
        val newer = shop.sale(tea, units = 2, total = 200_000, minutesAgo = 5)

        val list = SalesListViewModel(shop.invoices)
        awaitMain { !list.state.value.loading }
        assertEquals(listOf(newer, older), list.state.value.sales.map { it.id })
        assertEquals(listOf(2L, 1L), list.state.value.sales.map { it.number })

        // The detail reads the sale id from the saved-state key "saleId".
        val detail = InvoiceDetailViewModel(SavedStateHandle(mapOf("saleId" to newer)), shop.invoices)
        awaitMain { !detail.state.value.loading }
        val invoice = detail.state.value.invoice!!
        assertEquals(2L, invoice.number)
        assertEquals(listOf("چای"), invoice.productNames)
        assertEquals(200_000L, invoice.totals.totalRial)
        assertEquals(200_000L, invoice.settlement.cashRial)

        // An id with no sale behind it finishes loading with the missing flag set.
        val unknown = InvoiceDetailViewModel(SavedStateHandle(mapOf("saleId" to "nope")), shop.invoices)
        awaitMain { !unknown.state.value.loading }
        assertTrue(unknown.state.value.missing)
    }
}
