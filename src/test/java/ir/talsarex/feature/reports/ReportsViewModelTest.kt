/*
 * Checks ReportsViewModel and AccountLedgerViewModel over one fiscal year of seeded documents. It
 * covers the profit and loss, the balance sheet, the trial balance, aging, a custom date range and
 * the cash ledger. seed rebuilds the Shop and its documents before every test. reportsOf1402 waits
 * for the first load, switches to 1402 and waits again. State changes are detected by comparing
 * report objects by identity, since a recomputed report is a new instance.
 */
package ir.talsarex.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.report.AgeBucket
import ir.talsarex.core.domain.report.AgingSide
import ir.talsarex.core.domain.report.ReportPeriod
import ir.talsarex.core.domain.report.SalesInRange
import ir.talsarex.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Year 1402: 10 units bought for 1,000,000 cash (02/05), 3 sold for 450,000 cash (02/10), rent of
 * 50,000 paid in cash (03/01), 2 sold for 300,000 on credit and never paid (05/01).
 */
@RunWith(AndroidJUnit4::class)
class ReportsViewModelTest {
    /**
     * A new Shop is built in seed before each test, so tests share no documents.
     */
    private lateinit var shop: Shop

    @Before
    fun seed(): Unit = runBlocking {
        shop = Shop()
        val product = shop.product("چای")
        shop.buy(product, 10, noon(1402, 2, 5))
        shop.sell(product, 3, noon(1402, 2, 10))
        shop.rent(50_000, noon(1402, 3, 1))
        shop.sell(product, 2, noon(1402, 5, 1), shop.customer("رضا"))
    }

    private fun reportsOf1402(): ReportsViewModel {
        val vm = ReportsViewModel(shop.reports)
        awaitMain { !vm.state.value.loading }
        vm.selectYear(1402)
        awaitMain { vm.state.value.fiscalYear == 1402 && !vm.state.value.loading }
        return vm
    }

    @Test
    fun yearReports_profitAndLoss_balanceSheet_aging() {
        val vm = reportsOf1402()
        // Kept so the wait below can tell, by identity, when a new report replaces it.
        val before = vm.state.value.profitAndLoss
        vm.onPeriodChange(ReportPeriod.ALL)
        awaitMain { vm.state.value.profitAndLoss !== before }
        val state = vm.state.value
        // Sales 750,000 less cost of goods 500,000 and rent 50,000.
        val pl = state.profitAndLoss!!
        assertEquals(750_000L, pl.revenueRial)
        // Five units sold at a cost of 100,000 each (1,000,000 / 10) is 500,000, plus 50,000 rent.
        assertEquals(550_000L, pl.expenseRial)
        assertEquals(200_000L, pl.profitRial)
        // Cash -600,000 + receivable 300,000 + stock 500,000 against the year's profit.
        val sheet = state.balanceSheet!!
        assertTrue(sheet.isBalanced)
        assertEquals(200_000L, sheet.totalAssetsRial)
        assertTrue(state.trialBalance!!.isBalanced)
        // The unpaid credit sale of 1402/05 is more than 90 days old today.
        val row = state.aging!!.rows.single()
        assertEquals("رضا", row.partyName)
        // Zero buckets are dropped so only the non-empty one is compared.
        assertEquals(mapOf(AgeBucket.OVER_90_DAYS to 300_000L), row.buckets.filterValues { it != 0L })
        vm.onAgingSideChange(AgingSide.PAYABLE)
        // The only purchase was paid in cash, so nothing is owed to a supplier.
        assertTrue(vm.state.value.aging!!.isEmpty)
    }

    @Test
    fun customRange_excludesOutsideDocuments_refusesInvertedRange_survivesYearChange() {
        val vm = reportsOf1402()
        vm.openRangeDialog()
        // A start of 03/01 after an end of 02/01 is refused: rangeInvalid is set and the dialog
        // stays open. The start date is typed in Persian digits.
        vm.onStartDateChange("۱۴۰۲/۰۳/۰۱")
        vm.onEndDateChange("1402/02/01")
        vm.applyCustomRange()
        assertTrue(vm.state.value.rangeInvalid && vm.state.value.customRangeOpen)

        // Held to detect by identity when the applied range has produced new movements.
        val before = vm.state.value.periodMovements
        vm.onStartDateChange("1402/02/01")
        vm.onEndDateChange("1402/02/31")
        vm.applyCustomRange()
        awaitMain { vm.state.value.periodMovements !== before }
        fun assertOnlyFirstSale(state: ReportsUiState) {
            assertEquals(450_000L, state.profitAndLoss!!.revenueRial)
            assertEquals(300_000L, state.profitAndLoss!!.expenseRial) // cost of goods only; rent is later
            assertEquals(450_000L, SalesInRange.of(state.periodMovements!!).grossRial)
        }
        val applied = vm.state.value
        assertTrue(!applied.customRangeOpen && !applied.rangeInvalid)
        assertOnlyFirstSale(applied)
        // Only the purchase (02/05) and the cash sale (02/10) fall inside the range.
        assertEquals(setOf(JournalSourceType.INVOICE_PURCHASE, JournalSourceType.INVOICE_SALE), applied.visibleEntries.map { it.sourceType }.toSet())
        assertEquals(2, applied.visibleEntries.size)

        // Moving to another year and back keeps the applied range.
        vm.selectYear(JalaliDate.fiscalYearOf(System.currentTimeMillis()))
        awaitMain { vm.state.value.fiscalYear != 1402 && !vm.state.value.loading }
        vm.selectYear(1402)
        awaitMain { vm.state.value.fiscalYear == 1402 && !vm.state.value.loading }
        assertEquals(applied.range, vm.state.value.range)
        assertOnlyFirstSale(vm.state.value)
    }

    @Test
    fun cashLedger_listsMovementsWithRunningBalance() {
        // The SavedStateHandle holds the "code" and "year" entries the ledger view model reads for
        // its account and year.
        val vm = AccountLedgerViewModel(SavedStateHandle(mapOf("code" to Account.CASH.code, "year" to 1402)), shop.reports)
        awaitMain { !vm.state.value.loading }
        val ledger = vm.state.value.ledger!!
        assertEquals(
            listOf(JournalSourceType.INVOICE_PURCHASE, JournalSourceType.INVOICE_SALE, JournalSourceType.EXPENSE),
            ledger.lines.map { it.sourceType },
        )
        // The lines run in date order: purchase, cash sale, rent. The credit sale never touches
        // cash.
        assertEquals(listOf(0L, 450_000L, 0L), ledger.lines.map { it.debitRial })
        assertEquals(listOf(1_000_000L, 0L, 50_000L), ledger.lines.map { it.creditRial })
        // The running balance is cumulative debit minus credit: −1,000,000, then + 450,000 =
        // −550,000, then − 50,000 = −600,000.
        assertEquals(listOf(-1_000_000L, -550_000L, -600_000L), ledger.lines.map { it.runningRial })
        assertEquals(-600_000L, ledger.closingRial)
    }
}
