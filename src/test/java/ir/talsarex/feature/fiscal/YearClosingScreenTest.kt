/*
 * Drives the year-closing screen inside the launched MainActivity and checks that the database
 * follows each step. A rent expense is posted first, so the open year has an entry to close. The
 * test then presses close and confirm, and waits for both the closed message and the closed
 * history row. It checks that one closing journal entry now exists and that a new posting into the
 * year is refused. Reopening through the same dialog must let the posting go through again.
 */
package ir.talsarex.feature.fiscal

import androidx.activity.compose.setContent
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers.toPersianDigits
import ir.talsarex.core.designsystem.theme.TalsaRexTheme
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The year-closing screen is gated: it is composed itself inside the started app. */
@RunWith(AndroidJUnit4::class)
class YearClosingScreenTest {
    @Test
    fun closeThroughTheDialog_refusesPosting_reopenAllowsItAgain() {
        val shop = Shop()
        val now = System.currentTimeMillis()
        // The expected texts show the fiscal year in Persian digits, which is how the screen
        // renders it.
        val year = JalaliDate.fiscalYearOf(now)
        val yearText = toPersianDigits(year.toString())
        // Posted before the app starts, so the year has an expense that the closing entry can
        // carry.
        runBlocking { shop.rent(50_000, now) }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent { TalsaRexTheme { YearClosingScreen(onBack = {}) } }
                val ui = ComposeDriver(activity)
                ui.waitFor("the open year") { ui.hasText(activity.getString(R.string.year_close_body)) }
                ui.click("year_close")
                ui.click("year_confirm")
                // Waits for both the message and the history row, so the status list has caught up
                // and not only the snackbar text.
                ui.waitFor("closed") {
                    ui.hasText(activity.getString(R.string.year_closed_message, yearText)) &&
                        ui.hasText(activity.getString(R.string.year_history_item, yearText, activity.getString(R.string.year_status_closed)))
                }
                runBlocking {
                    assertEquals(1, shop.journal.forSource(JournalSourceType.CLOSING, year.toString()).size)
                    // The cast throws if the rent was accepted, so a posting that goes through
                    // also fails the test.
                    assertEquals(ErrorCode.PERIOD_CLOSED, (shop.rent(10_000, now) as AppResult.Failure).code)
                }

                // Reopen uses the same confirm button as close; only the dialog that is open
                // decides which action runs.
                ui.click("year_reopen")
                ui.click("year_confirm")
                ui.waitFor("reopened") {
                    ui.hasText(activity.getString(R.string.year_reopened_message, yearText)) &&
                        ui.hasText(activity.getString(R.string.year_history_item, yearText, activity.getString(R.string.year_status_reopened)))
                }
                runBlocking { assertTrue(shop.rent(10_000, now) is AppResult.Success) }
            }
        }
    }
}
