/*
 * Walks the reports UI from the dashboard inside a launched MainActivity, over the same 1402
 * documents as ReportsViewModelTest. The test seeds the documents and then navigates through the
 * app itself. It first checks the whole year's profit in words. It then applies a custom range of
 * the second month and checks the revenue and expense totals. Last, it opens an account row and
 * checks that its ledger lists both yearly credits under the period note.
 */
package ir.talsarex.feature.reports

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.PersianNumbers.formatToman
import ir.talsarex.core.common.PersianNumbers.toPersianDigits
import ir.talsarex.core.common.PersianWords
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import ir.talsarex.feature.dashboard.R as DashboardR

/** Reports from the dashboard on the documents of ReportsViewModelTest (year 1402). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h2000dp") // the report cards sit in a lazy list: a tall screen composes them
class ReportsScreenTest {
    @Test
    fun yearProfit_customRangeLeavesOutLaterDocuments_accountRowOpensItsLedger() {
        // Seeded before launch so the reports load these documents.
        runBlocking {
            val shop = Shop()
            val product = shop.product("چای")
            shop.buy(product, 10, noon(1402, 2, 5))
            shop.sell(product, 3, noon(1402, 2, 10))
            shop.rent(50_000, noon(1402, 3, 1))
            shop.sell(product, 2, noon(1402, 5, 1), shop.customer("رضا"))
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                val all = activity.getString(R.string.range_all)
                ui.waitFor("dashboard") { ui.hasText(activity.getString(DashboardR.string.dashboard_title)) }
                ui.clickText(activity.getString(DashboardR.string.dashboard_reports_action))
                ui.waitFor("reports") { ui.hasText(all) }
                // Year chips show their labels in Persian digits.
                ui.clickText(toPersianDigits("1402"))
                ui.waitFor("year 1402") { ui.hasText(all) }
                // Selects the whole-year range before reading the profit.
                ui.clickText(all)
                // Sales 750,000 less cost of goods 500,000 and rent 50,000.
                ui.waitFor("the year's profit") { ui.hasText(activity.getString(R.string.pl_result_words, PersianWords.tomanInWords(200_000))) }

                ui.clickText(activity.getString(R.string.range_custom))
                // Dates are typed in Latin digits and the range runs 1402/02/01 to 1402/02/31.
                ui.typeText("reports_range_start", "1402/02/01")
                ui.typeText("reports_range_end", "1402/02/31")
                ui.click("reports_range_apply")
                // Only the first sale and its cost: the rent (03/01) and the credit sale (05/01) are outside.
                ui.waitFor("range profit and loss") {
                    // The single in-range sale: 3 units at 150,000 give 450,000 revenue, against a
                    // cost of 3 × 100,000 = 300,000.
                    ui.hasText(activity.getString(R.string.pl_total_revenue, formatToman(450_000))) &&
                        ui.hasText(activity.getString(R.string.pl_total_expense, formatToman(300_000)))
                }

                // The account row opens its ledger, which lists both sales of the year, 450,000
                // and 300,000, under the period note, even though the report range covers only the
                // first.
                ui.clickText(activity.getString(R.string.account_4101))
                ui.waitFor("sales ledger of the year") {
                    ui.hasText(activity.getString(R.string.ledger_period_note)) &&
                        ui.hasText(activity.getString(R.string.ledger_credit, formatToman(450_000))) &&
                        ui.hasText(activity.getString(R.string.ledger_credit, formatToman(300_000)))
                }
            }
        }
    }
}
