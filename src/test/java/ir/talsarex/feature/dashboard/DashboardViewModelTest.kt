package ir.talsarex.feature.dashboard

import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.domain.repository.ExitBackupRunner
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.awaitMain
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DashboardViewModelTest {
    /**
     * The app's ExitBackupRunnerImpl lives in app/backup, which is not in the build yet; this
     * runner answers [result] and records the passphrases it was asked to write with.
     */
    private class Runner(var result: Boolean = true) : ExitBackupRunner {
        val written = mutableListOf<String>()
        override suspend fun writeIfEnabled() = error("not used by the dashboard")
        override suspend fun writeNow(passphrase: String): Boolean { written += passphrase; return result }
    }

    private fun DashboardViewModel.loaded(): DashboardUiState {
        awaitMain { !state.value.loading }
        return state.value
    }

    @Test
    fun summaryReflectsTodaysSaleAndLowStock_andSavedRole(): Unit = runBlocking {
        val shop = Shop()
        shop.meta.put("app_role", "SELLER")
        val vm = DashboardViewModel(shop.reports, shop.invoices, shop.products, shop.meta, Runner())
        // A new shop: no document, no recent sale, no backup reminder.
        val empty = vm.loaded()
        assertFalse(empty.summary!!.hasAnyDocument)
        assertTrue(empty.recentSales.isEmpty() && !empty.backupDue)
        assertTrue(empty.isSeller)

        val now = System.currentTimeMillis()
        val milk = shop.product("شیر", minWhole = 5)
        shop.buy(milk, 6, now - 60_000)
        val saleId = shop.sell(milk, 2, now)
        shop.meta.put("app_role", "OWNER")
        vm.load()
        val state = vm.loaded()
        val summary = state.summary!!
        assertEquals(300_000L, summary.todaySalesRial)
        assertEquals(1, summary.todayInvoiceCount)
        assertEquals(100_000L, summary.monthProfitRial)
        assertEquals(-300_000L, summary.cashAndBankRial)
        assertEquals(1, summary.lowStockCount) // 4 left, 5 wanted
        assertEquals(listOf(saleId), state.recentSales.map { it.id })
        assertTrue(state.backupDue)
        assertFalse(state.isSeller)
    }

    @Test
    fun exitBackup_refusesShortPassphrase_keepsDialogOnFailure_savesSettingAndClosesOnSuccess(): Unit = runBlocking {
        val shop = Shop()
        val runner = Runner(result = false)
        val vm = DashboardViewModel(shop.reports, shop.invoices, shop.products, shop.meta, runner)
        vm.loaded()
        var closed = 0
        vm.openExitDialog()
        awaitMain { vm.state.value.exitDialogOpen }

        vm.onExitPassphraseChange("abc")
        vm.backupAndExit { closed++ }
        assertTrue(vm.state.value.exitPassphraseError && vm.state.value.exitDialogOpen)
        assertTrue(runner.written.isEmpty())

        vm.onExitPassphraseChange("abcd")
        vm.onExitAlwaysChange(true)
        vm.backupAndExit { closed++ }
        awaitMain { !vm.state.value.exitBusy }
        // A failed backup is shown in the dialog that stays open; the app is not closed.
        assertTrue(vm.state.value.exitDialogOpen && vm.state.value.exitPassphraseError)
        assertEquals(0, closed)

        runner.result = true
        vm.backupAndExit { closed++ }
        awaitMain { closed == 1 }
        assertFalse(vm.state.value.exitDialogOpen)
        assertEquals(listOf("abcd", "abcd"), runner.written)
        assertEquals("ALWAYS", shop.meta.value("backup_on_exit_mode"))
        assertEquals("abcd", shop.meta.value("backup_on_exit_passphrase"))
    }
}
