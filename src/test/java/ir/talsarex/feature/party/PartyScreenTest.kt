/*
 * Takes a party from creation through a cash receipt, going through the launched app and screens
 * set directly in its place. It first checks that the dashboard's party list is read-only, then
 * composes the list with write access to add a party with an opening balance. The party's
 * statement, reached again from a fresh TalsaRexApp, shows that the payment action is gated. The
 * payment route is then composed as a NavHost whose partyId argument defaults to the party's id. A
 * 20,000-toman receipt must lower the balance to 300,000 rial, be saved with its label, and appear
 * as a credit on the statement.
 */
package ir.talsarex.feature.party

import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.app.TalsaRexApp
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.database.RoomPaymentRepository
import ir.talsarex.core.designsystem.theme.TalsaRexTheme
import ir.talsarex.feature.payment.PaymentScreen
import ir.talsarex.feature.payment.paymentNumberLabel
import ir.talsarex.feature.payment.rialLabel
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import ir.talsarex.app.R as AppR
import ir.talsarex.feature.dashboard.R as DashboardR
import ir.talsarex.feature.payment.R as PaymentR

@RunWith(AndroidJUnit4::class)
class PartyScreenTest {
    /**
     * A new Shop for each test instance, whose party and payment rows the UI steps are checked
     * against.
     */
    private val shop = Shop()

    /**
     * The single party's balance, read once from the first emission of the list.
     */
    private fun balance() = runBlocking { shop.parties.observeAll().first() }.single().balanceRial

    @Test
    fun partyWithOpeningBalanceThenAReceiptFromItsStatement() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val ui = ComposeDriver(activity)
                val s = { id: Int -> activity.getString(id) }
                // The party list is reached from the dashboard; without a licence it is read-only.
                fun openParties() {
                    ui.waitFor("dashboard") { ui.hasText(s(DashboardR.string.dashboard_quick_sale)) }
                    ui.clickText(s(DashboardR.string.dashboard_parties_action))
                    ui.waitFor("read-only list") { ui.hasText(s(R.string.party_read_only)) }
                }
                // Sets the full app again, so the statement is reached through the read-only list;
                // every statement still shows the 500,000 opening line.
                fun openStatement(closingRial: Long) {
                    activity.setContent { TalsaRexApp() }
                    openParties()
                    ui.waitFor("party row") { ui.hasText("علی") }
                    ui.clickText("علی")
                    ui.waitFor("statement") { ui.hasText(activity.getString(R.string.statement_receivable, PersianNumbers.formatToman(closingRial))) }
                    ui.waitFor("opening line") { ui.hasText(activity.getString(R.string.statement_running, PersianNumbers.formatToman(500_000))) }
                }
                openParties()

                // Writing is what the licence gives: the list is composed with write access.
                activity.setContent { TalsaRexTheme { PartyScreen(canWrite = true) } }
                ui.waitFor("party list") { ui.hasText(s(R.string.party_new)) }
                ui.clickText(s(R.string.party_new))
                ui.typeText("party_name", "علی")
                // 50,000 toman is stored as a 500,000-rial balance.
                ui.typeText("party_opening", "50000")
                ui.clickText(s(R.string.party_form_save))
                ui.waitFor("saved") { ui.hasText(s(R.string.party_saved_new)) }
                assertEquals(500_000L, balance())

                openStatement(500_000)
                ui.clickText(s(R.string.statement_payment_action))
                // Without write access, the statement's payment action shows the read-only licence
                // screen.
                ui.waitFor("gated payment") { ui.hasText(s(AppR.string.license_read_only_title)) }

                // The payment route composed as AppNavHost does, with the party in its arguments.
                val partyId = runBlocking { shop.parties.observeAll().first() }.single().id
                activity.setContent {
                    TalsaRexTheme {
                        NavHost(rememberNavController(), startDestination = "party/{partyId}/payment") {
                            // The default value is what gives PaymentScreen its party, since there
                            // is no navigate call to supply one.
                            composable("party/{partyId}/payment", listOf(navArgument("partyId") { defaultValue = partyId })) {
                                PaymentScreen(onBack = {})
                            }
                        }
                    }
                }
                ui.waitFor("routed party") { ui.hasText("علی") && ui.hasText(activity.getString(PaymentR.string.payment_party_debt, rialLabel(500_000))) }
                // 20,000 toman is 200,000 rial, so 500,000 − 200,000 leaves 300,000.
                ui.typeText("payment_amount", "20000")
                ui.clickText(s(PaymentR.string.payment_submit_receive))
                ui.waitFor("balance fell") { balance() == 300_000L }
                val db = shop.db
                // The only payment recorded; its fiscal year and number make up the label the
                // saved message shows.
                val paid = runBlocking { RoomPaymentRepository(db, db.paymentDao(), db.partyDao(), shop.journal).recent() }.single()
                assertEquals(200_000L, paid.amountRial)
                val label = PersianNumbers.toPersianDigits(paid.fiscalYear.toString()) + "-" + paymentNumberLabel(paid.number)
                ui.waitFor("payment saved") { ui.hasText(activity.getString(PaymentR.string.payment_saved, label)) }

                openStatement(300_000)
                // The receipt appears on the statement as a 200,000 credit below the opening line.
                ui.waitFor("receipt line") { ui.hasText(activity.getString(R.string.statement_credit, PersianNumbers.formatToman(200_000))) }
            }
        }
    }
}
