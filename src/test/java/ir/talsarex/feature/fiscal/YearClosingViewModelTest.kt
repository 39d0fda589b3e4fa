/*
 * Checks the year-closing view model directly against a real shop's fiscal and journal
 * repositories. A 50,000-rial rent is posted first, so the loaded year has an expense and a
 * negative profit. Events are collected on the view model's own scope before any action, and each
 * step then waits for both the state and the event. The test covers close, with its closing entry
 * and refused postings, and then reopen, after which posting works again.
 */
package ir.talsarex.feature.fiscal

import androidx.lifecycle.viewModelScope
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.awaitMain
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class YearClosingViewModelTest {

    @Test
    fun closePostsClosingEntryAndRefusesPosting_reopenAllowsItAgain(): Unit = runBlocking {
        val shop = Shop()
        val now = System.currentTimeMillis()
        val year = JalaliDate.fiscalYearOf(now)
        // 50,000 rial of rent with no sales gives 50,000 of expense and a profit of −50,000 below.
        assertTrue(shop.rent(50_000, now) is AppResult.Success)

        val vm = YearClosingViewModel(shop.fiscal, shop.journal)
        // While loading the year is not known yet (0), so it cannot be closed.
        assertFalse(vm.state.value.canClose)
        awaitMain { !vm.state.value.loading }
        assertEquals(year, vm.state.value.fiscalYear)
        assertEquals(50_000L, vm.state.value.expenseRial)
        assertEquals(-50_000L, vm.state.value.profitRial)
        // Closing becomes possible only once loading has set the fiscal year.
        assertTrue(vm.state.value.canClose)

        val events = mutableListOf<YearEvent>()
        // The collector starts before askClose, so the Closed event cannot be emitted before
        // anyone is listening.
        vm.viewModelScope.launch { vm.events.collect { events += it } }
        vm.askClose()
        // askClose only opens the confirm dialog; close() is the call that does the work.
        assertEquals(YearDialog.CLOSE, vm.state.value.dialog)
        vm.close()
        // Waits for the status and the event together, because each can arrive on its own
        // schedule.
        awaitMain { vm.state.value.status == FiscalPeriodStatus.CLOSED && events.isNotEmpty() }
        assertEquals(listOf<YearEvent>(YearEvent.Closed(year)), events)
        // The period list holds only this year, now marked closed.
        assertEquals(listOf(year to FiscalPeriodStatus.CLOSED), vm.state.value.periods.map { it.fiscalYear to it.status })
        assertEquals(1, shop.journal.forSource(JournalSourceType.CLOSING, year.toString()).size)
        assertEquals(ErrorCode.PERIOD_CLOSED, (shop.rent(10_000, now) as AppResult.Failure).code)

        // A closed year can be reopened but not closed a second time.
        assertTrue(vm.state.value.canReopen && !vm.state.value.canClose)
        vm.askReopen()
        vm.reopen()
        // A size of 2 means the Reopened event came after Closed, with nothing in between.
        awaitMain { vm.state.value.status == FiscalPeriodStatus.REOPENED && events.size == 2 }
        assertEquals(YearEvent.Reopened(year), events[1])
        assertTrue(shop.rent(10_000, now) is AppResult.Success)
    }
}
