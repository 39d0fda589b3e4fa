/*
 * Drives the payment, expense, transfer and cash-count screens with Compose inside a launched
 * MainActivity, then checks the records and journal entries the saves leave behind. Each test uses
 * a Shop fixture and may seed a party first. onScreen then replaces the activity content with one
 * themed screen and hands the test a ComposeDriver to find, type into and click nodes. Saves
 * finish after the click, so each check first waits with waitFor on a repository or on the saved
 * message. Amounts typed on screen are toman; stored figures are rial, ten times larger.
 */
package ir.talsarex.feature.payment

import android.app.Activity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.MainActivity
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.database.RoomCashCountRepository
import ir.talsarex.core.database.RoomMoneyTransferRepository
import ir.talsarex.core.database.RoomPaymentRepository
import ir.talsarex.core.designsystem.theme.TalsaRexTheme
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Payment, expense, transfer and cash count, each driven through its screen inside the started MainActivity. */
@RunWith(AndroidJUnit4::class)
class MoneyScreensTest {
    /**
     * Tests read back what the screens saved through this fixture's database, journal and
     * repositories.
     */
    private val shop = Shop()

    /**
     * setContent replaces what MainActivity showed, so the screen is reached without navigation.
     * idle() is called on the driver before drive runs, and use closes the scenario when drive
     * returns or throws.
     */
    private fun onScreen(content: @Composable () -> Unit, drive: (Activity, ComposeDriver) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.setContent { TalsaRexTheme { content() } }
                drive(activity, ComposeDriver(activity).apply { idle() })
            }
        }

    /** "year-number" as the saved messages show it. */
    private fun docLabel(year: Int, number: Long) =
        PersianNumbers.toPersianDigits("$year-") + paymentNumberLabel(number)

    /** The (account, debit, credit) lines of the one entry posted for a source. */
    private fun posted(type: JournalSourceType, id: String) = runBlocking {
        // single() fails the test if the source has no entry or more than one.
        shop.journal.forSource(type, id).single().lines.map { Triple(it.account, it.debitRial, it.creditRial) }
    }

    @Test
    fun paymentFromAPickedCustomerLowersTheReceivable() {
        val sara = runBlocking {
            // Sara starts owing 500_000 rial as an opening receivable.
            shop.parties.create(NewParty("Sara", PartyType.CUSTOMER), PartyOpeningBalance(OpeningBalanceDirection.RECEIVABLE, 500_000))
        }.let { (it as AppResult.Success).value }
        val payments = RoomPaymentRepository(shop.db, shop.db.paymentDao(), shop.db.partyDao(), shop.journal)
        onScreen({ PaymentScreen(onBack = {}) }) { activity, ui ->
            ui.waitFor("party picker") { ui.hasText(activity.getString(R.string.payment_party_none)) }
            // Until a party is picked, the picker shows the no-party label; clicking it opens the
            // party list.
            ui.clickText(activity.getString(R.string.payment_party_none))
            ui.waitFor("customer listed") { ui.hasText("Sara") }
            ui.clickText("Sara")
            // 20000 toman is 200_000 rial, so the receivable drops from 500_000 to 300_000.
            ui.typeText("payment_amount", "20000")
            ui.clickText(activity.getString(R.string.payment_submit_receive))

            // Polls the repository rather than the UI, since the save completes after the click
            // returns.
            ui.waitFor("payment saved") { runBlocking { payments.recent() }.isNotEmpty() }
            val saved = runBlocking { payments.recent() }.single()
            // The first payment of the fiscal year carries number 1.
            ui.waitFor("saved message") { ui.hasText(activity.getString(R.string.payment_saved, docLabel(saved.fiscalYear, 1))) }
            assertEquals(300_000L, runBlocking { shop.parties.byId(sara) }!!.balanceRial)
        }
    }

    @Test
    fun expenseWithPickedCategoryAndMethodIsListedAndPosted() {
        onScreen({ ExpenseScreen(onBack = {}) }) { activity, ui ->
            ui.clickText(activity.getString(R.string.expense_category_transport))
            ui.clickText(activity.getString(R.string.payment_method_bank))
            ui.typeText("expense_amount", "1500")
            ui.click("expense_submit")

            ui.waitFor("expense saved") { runBlocking { shop.expenses.recent() }.isNotEmpty() }
            val saved = runBlocking { shop.expenses.recent() }.single()
            ui.waitFor("saved message") { ui.hasText(activity.getString(R.string.expense_saved, docLabel(saved.fiscalYear, 1))) }
            // The recent list shows the same 15_000 rial through rialLabel.
            ui.waitFor("recent list") { ui.hasText(activity.getString(R.string.expense_recent_amount, rialLabel(15_000))) }
            assertEquals(
                listOf(Triple(ExpenseCategory.TRANSPORT.account, 15_000L, 0L), Triple(Account.BANK, 0L, 15_000L)),
                posted(JournalSourceType.EXPENSE, saved.id),
            )
        }
    }

    @Test
    fun transferFromCashToBankMovesBalances() {
        val transfers = RoomMoneyTransferRepository(shop.db, shop.db.moneyTransferDao(), shop.journal)
        onScreen({ TransferScreen(onBack = {}) }) { activity, ui ->
            ui.waitFor("balances") { ui.hasText(activity.getString(R.string.transfer_balances_title)) }
            // The destination picker is the last one: cash stays the source.
            ui.clickText(activity.getString(R.string.payment_method_bank))
            // 50000 toman is 500_000 rial. From zero balances, cash ends at -500_000 and bank at
            // +500_000.
            ui.typeText("transfer_amount", "50000")
            ui.clickText(activity.getString(R.string.transfer_submit))

            ui.waitFor("transfer saved") { runBlocking { transfers.recent() }.isNotEmpty() }
            val saved = runBlocking { transfers.recent() }.single()
            ui.waitFor("saved message") { ui.hasText(activity.getString(R.string.transfer_saved, docLabel(saved.fiscalYear, 1))) }
            ui.waitFor("bank balance") { ui.hasText(activity.getString(R.string.transfer_balance, rialLabel(500_000))) }
            // Closing balances come from the cash-flow report over ReportRange.ALL, keyed by
            // account.
            val closing = runBlocking { shop.reports.cashFlow(ReportRange.ALL) }.accounts.associate { it.account to it.closingRial }
            assertEquals(-500_000L to 500_000L, closing[PaymentMethod.CASH.account] to closing[PaymentMethod.BANK.account])
        }
    }

    @Test
    fun cashCountAboveTheBookPostsTheDifference() {
        val counts = RoomCashCountRepository(shop.db, shop.db.cashCountDao(), shop.reports, shop.journal)
        onScreen({ CashCountScreen(onBack = {}) }) { activity, ui ->
            ui.waitFor("book balance") { !ui.hasText(activity.getString(R.string.cash_count_book_unknown)) }
            // Against a book of 0, counting 30000 toman (300_000 rial) is a surplus of 300_000. It
            // is posted as a CASH debit and a CASH_OVERAGE credit.
            ui.typeText("cash_count_counted", "30000")
            ui.clickText(activity.getString(R.string.cash_count_submit))

            // For this first count, the saved message carries 1 in Persian digits.
            ui.waitFor("saved message") { ui.hasText(activity.getString(R.string.cash_count_saved, PersianNumbers.toPersianDigits("1"))) }
            val saved = runBlocking { counts.recent() }.single()
            assertEquals(300_000L, saved.differenceRial)
            assertEquals(
                listOf(Triple(Account.CASH, 300_000L, 0L), Triple(Account.CASH_OVERAGE, 0L, 300_000L)),
                posted(JournalSourceType.ADJUSTMENT, saved.id),
            )
        }
    }
}
