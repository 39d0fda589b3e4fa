/*
 * Drives the product list and the wastage screen with Compose inside MainActivity, and checks both
 * the shown text and the stored products and journal. The first test reaches the list from the
 * dashboard, then adds, searches, archives and restores a product. It archives a stocked product
 * through its confirmation dialog, switches the role to seller and reopens the list. The second
 * test composes the wastage screen directly and records wastage for a product with opening stock.
 * It then reads the stock and the posted adjustment back. Both tests seed stock with recordInbound
 * dated a minute before now.
 */
package ir.talsarex.feature.products

import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.database.RoomJournalRepository
import ir.talsarex.core.database.RoomWastageRepository
import ir.talsarex.core.designsystem.theme.TalsaRexTheme
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.security.AppRole
import ir.talsarex.core.domain.security.RoleSetting
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import ir.talsarex.feature.dashboard.R as DashboardR

@RunWith(AndroidJUnit4::class)
class ProductsScreenTest {
    private val shop = Shop()

    /**
     * Takes the first emission of observeAll, which includes archived products. It fails unless
     * exactly one product has this name.
     */
    private fun archived(name: String) = runBlocking { shop.products.observeAll().first() }.single { it.name == name }.archived

    @Test
    fun addSearchArchiveAndRestoreFromTheProductList() {
        runBlocking {
            // ofWhole(5) is shown as formatQuantity(5_000) in the wastage test, so Quantity(6_500)
            // is 6.5 units. At 65_000 rial that averages 10_000 rial per unit.
            shop.product("نان").also { shop.products.recordInbound(it, StockMovementType.OPENING_IN, Quantity(6_500), 65_000, System.currentTimeMillis() - 60_000) }
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                val s = { id: Int -> activity.getString(id) }
                // The list is reached through the dashboard action, as a user would reach it.
                ui.waitFor("dashboard") { ui.hasText(s(DashboardR.string.dashboard_products_action)) }
                ui.clickText(s(DashboardR.string.dashboard_products_action))
                ui.waitFor("product list") { ui.hasText("نان") }
                // Built once here and checked again at the end, where a seller must not see it.
                val average = activity.getString(R.string.products_average_price, PersianNumbers.formatToman(10_000))
                assertTrue(ui.hasText(average))

                ui.click("products_new")
                ui.typeText("product_name", "چای سبز")
                // A sale price of 15000 toman is shown through formatToman(150_000), which takes
                // rial.
                ui.typeText("product_sale", "15000")
                ui.click("product_save")
                ui.waitFor("saved") { ui.hasText(s(R.string.products_saved_new)) }

                ui.typeText("products_search", "سبز")
                // The count text is built with 1 and 2: the one match and the two products.
                assertTrue(ui.hasText(activity.getString(R.string.products_count, PersianNumbers.format(1), PersianNumbers.format(2))))
                assertTrue(ui.hasText(activity.getString(R.string.products_sale_price, PersianNumbers.formatToman(150_000))))

                // No stock: archiving needs no confirmation.
                ui.clickText(s(R.string.products_more_actions))
                ui.clickText(s(R.string.products_archive))
                // An archived product leaves the default filter, so the search still typed in
                // shows the no-result text.
                ui.waitFor("archived") { ui.hasText(s(R.string.products_archived_message)) && ui.hasText(activity.getString(R.string.products_no_result, "سبز")) }
                assertEquals(true, archived("چای سبز"))

                ui.clickText(s(R.string.products_filter_archived))
                // In the archived filter the row shows the archived status and keeps its actions
                // menu.
                ui.waitFor("archived list") { ui.hasText(s(R.string.products_status_archived)) && ui.hasText(s(R.string.products_more_actions)) }
                ui.clickText(s(R.string.products_more_actions))
                ui.clickText(s(R.string.products_unarchive))
                ui.waitFor("restored") { ui.hasText(s(R.string.products_unarchived_message)) }
                assertEquals(false, archived("چای سبز"))

                // Stock left: the archive is confirmed first, naming the quantity and its unit.
                ui.clickText(s(R.string.products_filter_all))
                // The search narrows the list to the stocked product before its menu is opened.
                ui.typeText("products_search", "نان")
                ui.clickText(s(R.string.products_more_actions))
                ui.clickText(s(R.string.products_archive))
                // The dialog names the stock through formatQuantity(6_500) and the unit text.
                ui.waitFor("archive dialog") { ui.hasText(activity.getString(R.string.products_archive_with_stock, PersianNumbers.formatQuantity(6_500), "عدد")) }
                ui.clickText(s(R.string.products_archive_confirm))
                // Waits on the stored flag, not the UI, after confirming.
                ui.waitFor("archived with stock") { archived("نان") }

                // A seller sees the sale price but not the average purchase price.
                runBlocking { shop.meta.put(RoleSetting.KEY, AppRole.SELLER.name) }
                activity.onBackPressedDispatcher.onBackPressed()
                // Waits until the dashboard is back and the list's filter text is gone before
                // opening the list again.
                ui.waitFor("dashboard again") { ui.hasText(s(DashboardR.string.dashboard_title)) && !ui.hasText(s(R.string.products_filter_all)) }
                ui.clickText(s(DashboardR.string.dashboard_products_action))
                ui.waitFor("seller's list") { ui.hasText(s(R.string.products_filter_archived)) }
                ui.clickText(s(R.string.products_filter_archived))
                ui.waitFor("archived bread") { ui.hasText(activity.getString(R.string.products_sale_price, PersianNumbers.formatToman(150_000))) }
                // The seller's list must not contain the average-price text built at the start.
                assertTrue(!ui.hasText(average))
            }
        }
    }

    @Test
    fun wastageFromTheScreenLowersStockAndPosts() {
        val db = shop.db
        val id = runBlocking {
            // Five whole units for 50_000 rial is an average of 10_000 rial each.
            shop.product("شیر").also { shop.products.recordInbound(it, StockMovementType.OPENING_IN, Quantity.ofWhole(5), 50_000, System.currentTimeMillis() - 60_000) }
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                // stock/waste is gated: the screen itself is composed.
                activity.setContent { TalsaRexTheme { WastageScreen(onBack = {}) } }
                ui.waitFor("wastage screen") { ui.hasText(activity.getString(R.string.wastage_product_pick)) }
                ui.clickText(activity.getString(R.string.wastage_product_pick))
                ui.waitFor("picker") { ui.hasText("شیر") }
                ui.clickText("شیر")
                // ofWhole(5) shows as formatQuantity(5_000) in the stock hint.
                ui.waitFor("stock hint") { ui.hasText(activity.getString(R.string.wastage_stock, PersianNumbers.formatQuantity(5_000), "عدد")) }
                // Two whole units are wasted.
                ui.typeText("wastage_quantity", "2")
                ui.clickText(activity.getString(R.string.wastage_submit))
                ui.waitFor("saved") { ui.hasText(activity.getString(R.string.wastage_saved, PersianNumbers.toPersianDigits("1"))) }
            }
        }
        // 5 - 2 leaves three whole units, read from the repository after the activity has closed.
        assertEquals(Quantity.ofWhole(3), runBlocking { shop.products.byId(id)!!.stock.quantity })
        // A separate journal repository on the same database reads back what the screen posted.
        val journal = RoomJournalRepository(db, db.journalDao())
        // single() fails unless this screen recorded exactly one wastage.
        val wastage = runBlocking { RoomWastageRepository(db, db.wastageDao(), shop.products, journal).recent() }.single()
        val entry = runBlocking { journal.forSource(JournalSourceType.ADJUSTMENT, wastage.id) }.single()
        // The WASTE debit is 2 units × 10_000 rial average = 20_000.
        assertEquals(20_000L, entry.lines.single { it.account == Account.WASTE }.debitRial)
    }
}
