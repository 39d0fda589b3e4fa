/*
 * Launches the main activity and drives its Compose screen through ComposeDriver, looking each
 * expected text up from string resources rather than writing it inline. It waits for the dashboard
 * and the licence notice bar, taps the quick-sale tile, expects the read-only card in its place,
 * then follows the card's open button to the licence phone screen.
 */
package ir.talsarex.app

import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.testing.ComposeDriver
import org.junit.Test
import org.junit.runner.RunWith
import ir.talsarex.feature.dashboard.R as DashboardR

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @Test
    fun opensOnTheDashboardWithTheNoticeBarAndGatesWritingRoutes() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                val dashboard = activity.getString(DashboardR.string.dashboard_quick_sale)
                ui.waitFor("dashboard") { ui.hasText(dashboard) }
                // A fresh install has no licence record: the bar says so and offers the licence screen.
                ui.waitFor("notice bar") { ui.hasText(activity.getString(R.string.license_read_only_no_subscription)) }
                // Quick sale is a writing route, so without a licence the tap leads to the
                // read-only card.
                ui.clickText(dashboard)
                ui.waitFor("read-only card") { ui.hasText(activity.getString(R.string.license_read_only_title)) }
                // The card's open button is the way from the gate to the licence screen.
                ui.clickText(activity.getString(R.string.license_notice_open))
                ui.waitFor("licence screen") { ui.hasText(activity.getString(R.string.license_phone_title)) }
            }
        }
    }
}
