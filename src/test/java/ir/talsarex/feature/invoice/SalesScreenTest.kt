/*
 * Runs the sales screens inside the launched MainActivity and checks through Shop what they wrote.
 * The assertions read from shop, so the test relies on the app writing to the database that Shop
 * opens. inApp sets a gated screen as the activity's content, or leaves the app's own start screen
 * when given null, and hands the body a ComposeDriver. The tests cover adding two products and
 * saving a quoted cash sale, saving a typed tax rate, opening a sale's detail from the list, and a
 * one-unit return that is refunded and restocked.
 */
package ir.talsarex.feature.invoice

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.designsystem.theme.TalsaRexTheme
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.testing.ComposeDriver
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ir.talsarex.feature.dashboard.R as DashboardR

/** The sales jobs driven through the started app: its Hilt graph, database and resources. */
@RunWith(AndroidJUnit4::class)
class SalesScreenTest {

    /** Launches MainActivity, shows [screen] in it when given (a gated screen), and runs [body]. */
    private fun inApp(screen: (@Composable () -> Unit)?, body: ComponentActivity.(ComposeDriver) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                if (screen != null) activity.setContent { TalsaRexTheme { screen() } }
                activity.body(ComposeDriver(activity))
            }
        }
    }

    /** A cash sale of two units of [productId] at 100,000 rial at [at]. */
    private fun Shop.sale(productId: String, at: Long): String = runBlocking {
        val id = UUID.randomUUID().toString()
        val line = SaleLineInput(productId, Quantity.ofWhole(2), 100_000, 0)
        val result = invoices.createSale(NewSaleInvoice(id, at, lines = listOf(line), settlement = InvoiceSettlement(cashRial = 200_000)))
        assertTrue(result.toString(), result is AppResult.Success)
        id
    }

    /**
     * Formats a rial amount as toman text in the same way the screens show it.
     */
    private fun ComponentActivity.toman(rial: Long) = getString(R.string.invoice_pdf_toman, PersianNumbers.formatToman(rial))

    @Test
    fun saleInvoiceFromTheScreenIsSavedWithTheQuotedTotalAndLowersStock() {
        val shop = Shop()
        runBlocking { shop.taxRates.addRate(TaxRate(1000, 0L)) }
        val tea = shop.product("چای", 100_000, 5)
        val cup = shop.product("لیوان", 50_000, 3)
        inApp({ InvoiceScreen(onBack = {}, onOpenTaxRate = {}) }) { ui ->
            for (name in listOf("چای", "لیوان")) {
                ui.waitFor("add button") { ui.hasText(getString(R.string.invoice_add_product)) }
                ui.clickText(getString(R.string.invoice_add_product))
                ui.waitFor("$name in the add sheet") { ui.hasText(getString(R.string.invoice_add_title)) && ui.hasText(name) }
                ui.clickText(name)
                ui.waitFor("sheet closed") { !ui.hasText(getString(R.string.invoice_add_title)) }
            }
            // 100,000 + 50,000 = 150,000 rial; with 10% VAT the screen shows 165,000 rial in
            // toman.
            ui.waitFor("quoted total") { ui.hasText(toman(165_000)) } // 150,000 + 10% VAT
            ui.clickText(getString(R.string.invoice_settlement_cash))
            ui.click("invoice_submit")
            val year = PersianNumbers.toPersianDigits(JalaliDate.fiscalYearOf(System.currentTimeMillis()).toString())
            // The first sale of the fiscal year is labelled with the year and number 000001, all
            // in Persian digits.
            val saved = getString(R.string.invoice_saved, "فروش-$year-" + PersianNumbers.toPersianDigits("000001"))
            ui.waitFor("saved message") { ui.hasText(saved) }
        }
        val sale = runBlocking { shop.invoices.saleById(shop.invoices.recentSales().single().id) }!!
        assertEquals(165_000L, sale.totals.totalRial)
        assertEquals(165_000L, sale.settlement.cashRial)
        // One of each was sold: 5 − 1 = 4 teas and 3 − 1 = 2 cups.
        assertEquals(Quantity.ofWhole(4), shop.stock(tea))
        assertEquals(Quantity.ofWhole(2), shop.stock(cup))
    }

    @Test
    fun taxRateTypedOnTheScreenIsSaved() {
        val shop = Shop()
        inApp({ TaxRateScreen(onBack = {}) }) { ui ->
            ui.waitFor("rate field") { ui.hasText(getString(R.string.tax_save)) }
            // Typed "12" percent is stored as 1200 basis points.
            ui.typeText("tax_percent", "12")
            ui.click("tax_save")
            ui.waitFor("saved message") { ui.hasText(getString(R.string.tax_saved)) }
        }
        assertEquals(1200, runBlocking { shop.taxRates.businessRateBp(System.currentTimeMillis()) })
    }

    @Test
    fun salesListOpensASaleWhoseDetailShowsItsLinesAndTotals() {
        val shop = Shop()
        // Dated ten minutes back, so the sale is already in the past when the list shows its date.
        val at = System.currentTimeMillis() - 600_000
        shop.sale(shop.product("چای", 100_000, 5), at)
        inApp(null) { ui ->
            val salesAction = getString(DashboardR.string.dashboard_sales_action)
            ui.waitFor("dashboard") { ui.hasText(salesAction) }
            ui.clickText(salesAction)
            // The row title combines the invoice number label with the sale date, so it must match
            // both exactly.
            val row = getString(R.string.sales_list_item_title, invoiceNumberLabel(1), saleDateLabel(at))
            ui.waitFor("sale in the list") { ui.hasText(row) }
            ui.clickText(row)
            ui.waitFor("detail") { ui.hasText(getString(R.string.invoice_detail_number, invoiceNumberLabel(1))) }
            // 2,000 thousandths is the two units, each at 100,000 rial shown in toman.
            val line = getString(R.string.invoice_detail_line_amount, PersianNumbers.formatQuantity(2_000), PersianNumbers.formatToman(100_000))
            // The screen text is used as the failure message, so a mismatch shows what was
            // actually on the screen.
            assertTrue(ui.screenText(), ui.hasText("چای") && ui.hasText(line) && ui.hasText(toman(200_000)))
            assertTrue(ui.hasText(getString(R.string.invoice_detail_cash, toman(200_000))))
        }
    }

    @Test
    fun saleReturnPickedOnTheScreenIsSavedRefundedAndRestocked() {
        val shop = Shop()
        val at = System.currentTimeMillis() - 600_000
        val tea = shop.product("چای", 100_000, 5)
        val saleId = shop.sale(tea, at)
        inApp({ SaleReturnScreen(onBack = {}) }) { ui ->
            val row = getString(R.string.sale_return_item_title, saleReturnNumberLabel(1), saleDateLabel(at))
            ui.waitFor("sale to return") { ui.hasText(row) }
            ui.clickText(row)
            ui.waitFor("return lines") { ui.hasText(getString(R.string.sale_return_line_sold, PersianNumbers.formatQuantity(2_000))) }
            ui.typeText("sale_return_quantity", "1")
            ui.clickText(getString(R.string.sale_return_submit))
            ui.waitFor("saved message") { ui.hasText(getString(R.string.sale_return_saved, saleReturnNumberLabel(1))) }
        }
        // The screen does not expose the return id, so it is read from the sale_return table's
        // first row.
        val returnId = shop.db.openHelper.readableDatabase.query("SELECT id FROM sale_return").use { it.moveToFirst(); it.getString(0) }
        val saved = runBlocking { shop.db.saleReturnDao().returnById(returnId) }!!
        assertEquals(saleId, saved.invoiceId)
        // One of the two units at 100,000, with no tax, is refunded in cash.
        assertEquals(100_000L, saved.cashRial) // one unit refunded in cash
        assertEquals(1_000L, runBlocking { shop.returns.returnableLines(saleId) }.single().returnedQuantity.thousandths)
        // 5 − 2 sold + 1 returned leaves 4.
        assertEquals(Quantity.ofWhole(4), shop.stock(tea)) // 5 − 2 sold + 1 back
    }
}
