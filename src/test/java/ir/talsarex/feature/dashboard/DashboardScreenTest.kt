/*
 * Launches the main activity and drives its Compose screen by visible text. One check stores a
 * purchase and a sale and reads today's figures back from the dashboard, one clicks every
 * dashboard action in turn and waits for the screen it opens, and one presses back into the exit
 * dialog. Each check runs on the activity inside onActivity, and the scenario is closed when the
 * block returns.
 */
package ir.talsarex.feature.dashboard

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ir.talsarex.app.R as AppR
import ir.talsarex.feature.invoice.R as InvoiceR
import ir.talsarex.feature.party.R as PartyR
import ir.talsarex.feature.products.R as ProductsR
import ir.talsarex.feature.reports.R as ReportsR

@RunWith(AndroidJUnit4::class)
class DashboardScreenTest {
    private fun withDashboard(block: (Activity, ComposeDriver) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                // Waiting for the quick-sale label makes sure the dashboard has drawn before the
                // block looks for anything else.
                ui.waitFor("dashboard") { ui.hasText(activity.getString(R.string.dashboard_quick_sale)) }
                block(activity, ui)
            }
        }
    }

    @Test
    fun showsTodaysSale() {
        val shop = Shop()
        // The data is written before the activity launches, so the dashboard can show it. The
        // purchase is stamped a minute before the sale, so it comes first.
        runBlocking {
            val milk = shop.product("شیر")
            shop.buy(milk, 6, System.currentTimeMillis() - 60_000)
            shop.sell(milk, 2, System.currentTimeMillis())
        }
        withDashboard { activity, ui ->
            ui.waitFor("today's sale") {
                ui.hasText(activity.getString(R.string.dashboard_today_invoices, PersianNumbers.format(1))) &&
                    ui.hasText(activity.getString(R.string.dashboard_toman, PersianNumbers.formatToman(300_000)))
            }
            // With no customer given, the recent-sales row shows the guest label and the same
            // amount.
            val row = activity.getString(
                R.string.dashboard_recent_sale_row,
                activity.getString(R.string.dashboard_recent_sale_guest),
                activity.getString(R.string.dashboard_toman, PersianNumbers.formatToman(300_000)),
            )
            // On failure the message is the screen's text dump.
            check(ui.hasText(row)) { ui.dump() }
        }
    }

    /** Each of the 21 actions opens its section, or the read-only card for a route that writes. */
    @Test
    fun eachActionOpensItsSection() = withDashboard { activity, ui ->
        val titles = mapOf(
            R.string.dashboard_products_action to ProductsR.string.products_title,
            R.string.dashboard_parties_action to PartyR.string.party_title,
            R.string.dashboard_sales_action to InvoiceR.string.sales_list_title,
            R.string.dashboard_reports_action to ReportsR.string.reports_title,
            R.string.dashboard_backup_action to AppR.string.backup_title,
            R.string.dashboard_lock_action to AppR.string.app_lock_setup_title,
            R.string.dashboard_role_action to AppR.string.role_title,
            R.string.dashboard_license_action to AppR.string.license_title,
        )
        val actions = listOf(
            R.string.dashboard_quick_sale, R.string.dashboard_quick_receive, R.string.dashboard_quick_purchase,
            R.string.dashboard_quick_expense, R.string.dashboard_products_action, R.string.dashboard_parties_action,
            R.string.dashboard_sales_action, R.string.dashboard_sale_return_action, R.string.dashboard_purchase_action,
            R.string.dashboard_return_action, R.string.dashboard_payments_action, R.string.dashboard_expense_action,
            R.string.dashboard_money_action, R.string.dashboard_cash_count_action, R.string.dashboard_wastage_action,
            R.string.dashboard_reports_action, R.string.dashboard_year_action, R.string.dashboard_backup_action, R.string.dashboard_lock_action,
            R.string.dashboard_role_action, R.string.dashboard_license_action,
        )
        val home = activity.getString(R.string.dashboard_title)
        actions.forEach { action ->
            val label = activity.getString(action)
            // The 13 actions with no entry in titles (21 less 8) must land on the read-only card.
            val reached = activity.getString(titles[action] ?: AppR.string.license_read_only_title)
            ui.clickText(label)
            // Each section's title is its action's label: the dashboard must be gone.
            ui.waitFor(label) { !ui.hasText(home) && ui.hasText(reached) }
            (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            // Waiting for the label again makes sure the dashboard is back before the next action
            // is clicked.
            ui.waitFor("dashboard after $label") { ui.hasText(home) && ui.hasText(label) }
        }
    }

    @Test
    fun backOpensTheExitDialog_closeWithoutBackupFinishes() {
        val shop = Shop()
        withDashboard { activity, ui ->
            (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            // Back on the dashboard opens the exit-backup dialog instead of leaving the app.
            ui.waitFor("exit dialog") { ui.hasText(activity.getString(R.string.exit_backup_title)) }
            ui.clickText(activity.getString(R.string.exit_close_only))
            ui.waitFor("finished") { activity.isFinishing }
        }
        // Closing without a backup leaves the stored exit mode at ASK; this is read after the
        // scenario has closed.
        assertEquals("ASK", runBlocking { shop.meta.value("backup_on_exit_mode") })
    }
}
