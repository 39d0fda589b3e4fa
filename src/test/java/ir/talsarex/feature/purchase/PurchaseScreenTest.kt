/*
 * Drives the purchase and purchase-return screens inside a launched MainActivity. The assertions
 * check both the text shown on screen and the database state behind it. A single Shop supplies the
 * seeded product and the repositories the assertions read. onScreen sets the screen under test as
 * the activity content and hands a ComposeDriver to the test body, which finds nodes by tag or
 * text. The body clicks, types and waits on those nodes. Stock is compared in thousandths of a
 * unit, so 3,000 means three units.
 */
package ir.talsarex.feature.purchase

import android.app.Activity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.designsystem.theme.TalsaRexTheme
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Purchase and purchase return, each driven through its screen inside the started MainActivity. */
@RunWith(AndroidJUnit4::class)
class PurchaseScreenTest {
    /**
     * One Shop per test instance, used both to seed data and to read back products, purchases and
     * the journal.
     */
    private val shop = Shop()

    /**
     * Replaces the activity's content with the given composable in the app theme and runs the test
     * body inside onActivity. use closes the scenario afterwards.
     */
    private fun onScreen(content: @Composable () -> Unit, drive: (Activity, ComposeDriver) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent { TalsaRexTheme { content() } }
                // Idles the driver once so the first composition is done before the test body
                // looks for nodes.
                val ui = ComposeDriver(activity).apply { idle() }
                drive(activity, ui)
            }
        }

    private fun stock(productId: String) = runBlocking { shop.products.byId(productId)!!.stock.quantity.thousandths }

    @Test
    fun cashPurchaseFromTheScreenRaisesStockAndPostsTheEntry() {
        val rice = runBlocking { shop.product("rice") }
        onScreen({ PurchaseScreen(onBack = {}) }) { activity, ui ->
            ui.click("purchase_add")
            ui.waitFor("product in the sheet") { ui.hasText("rice") }
            ui.clickText("rice")
            // byTag throws while the node is absent, and runCatching turns that into false until
            // the line card appears.
            ui.waitFor("line card") { runCatching { ui.byTag("purchase_quantity_0") }.isSuccess }
            ui.typeText("purchase_quantity_0", "3")
            ui.typeText("purchase_price_0", "12000")
            // Every line and total shows its figure inside its own sentence, the VAT line with its rate.
            val toman = { rial: Long -> PersianNumbers.formatToman(rial) }
            // Three units at 12,000 toman make 360,000 rial, for both the line total and the
            // invoice total. VAT is shown with a zero rate and a zero amount.
            listOf(
                activity.getString(R.string.purchase_line_unit, "عدد"),
                activity.getString(R.string.purchase_line_total, toman(360_000)),
                activity.getString(R.string.purchase_sum_tax, PersianNumbers.toPersianDigits("0"), toman(0)),
                activity.getString(R.string.purchase_sum_total, toman(360_000)),
            ).forEach { check(ui.hasText(it)) { "$it\n${ui.screenText()}" } }
            // A raw "%1$" on screen would mean a string resource was shown without its format
            // argument.
            check(!ui.hasText("%1\$")) { ui.screenText() }
            ui.clickText(activity.getString(R.string.purchase_payment_cash))
            ui.click("purchase_submit")

            // Waits on the database, not the UI, so the saved purchase can be read back.
            ui.waitFor("purchase saved") { runBlocking { shop.purchases.recent() }.isNotEmpty() }
            val saved = runBlocking { shop.purchases.recent() }.single()
            // The expected document label is the fiscal year, a dash and the six-digit sequence
            // number 000001, shown in Persian digits.
            val label = PersianNumbers.toPersianDigits("${saved.fiscalYear}-000001")
            ui.waitFor("saved message") { ui.hasText(activity.getString(R.string.purchase_saved, label)) }
            assertEquals(3_000L, stock(rice))
            // A cash purchase debits INVENTORY and credits CASH by 360,000. Sorting by debit puts
            // the inventory line first, whatever order the lines are stored in.
            assertEquals(
                listOf(Triple(Account.INVENTORY, 360_000L, 0L), Triple(Account.CASH, 0L, 360_000L)),
                runBlocking { shop.journal.forSource(JournalSourceType.INVOICE_PURCHASE, saved.id) }.single()
                    .lines.map { Triple(it.account, it.debitRial, it.creditRial) }.sortedByDescending { it.second },
            )
        }
    }

    @Test
    fun returnFromTheScreenLowersStock() {
        val rice = runBlocking { shop.product("rice") }
        // The same timestamp is used for the purchase and for the expected list-item title.
        val at = System.currentTimeMillis() - 60_000
        runBlocking { shop.buy(rice, 3, at) }
        onScreen({ PurchaseReturnScreen(onBack = {}) }) { activity, ui ->
            val item = activity.getString(R.string.return_item_title, documentNumberLabel(1), purchaseDateLabel(at))
            ui.waitFor("purchase list") { ui.hasText(item) }
            ui.clickText(item)
            ui.waitFor("return line") { runCatching { ui.byTag("return_quantity") }.isSuccess }
            ui.typeText("return_quantity", "1")
            ui.clickText(activity.getString(R.string.return_submit))
            // After returning one of the three bought units, the stock falls from 3,000 to 2,000
            // thousandths.
            ui.waitFor("saved message") { ui.hasText(activity.getString(R.string.return_saved, documentNumberLabel(1))) }
            assertEquals(2_000L, stock(rice))
        }
    }
}
