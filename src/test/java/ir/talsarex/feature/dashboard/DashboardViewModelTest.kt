/*
 * Checks the dashboard view model against a real shop database: the summary, recent sales, backup
 * reminder and role after a load, and the exit dialog that writes a sealed backup before it lets
 * the app close. Each test builds a Shop and wires the exit-backup runner from Backups onto that
 * shop's database and meta store, so the runner and the view model share one set of settings. The
 * tests drive the view model by plain calls and read its state only after waiting through loaded()
 * or awaitMain. Role and exit settings live in shop.meta, so anything written there before a load
 * is what the state reports.
 */
package ir.talsarex.feature.dashboard

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.backup.ExitBackupRunnerImpl
import ir.talsarex.core.database.RoomBackupRepository
import ir.talsarex.core.database.backup.DatabaseBackup
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.core.domain.backup.BackupKind
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.awaitMain
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DashboardViewModelTest {
    /** The app's exit-backup runner on the shop's database, as the Hilt graph builds it. */
    private class Backups(shop: Shop) {
        /**
         * The repository and the runner share one application context and one database, so a
         * backup the runner writes becomes a record that repository.observeAll() can return.
         */
        val repository = RoomBackupRepository(shop.db.backupRecordDao(), ApplicationProvider.getApplicationContext())
        val runner = ExitBackupRunnerImpl(shop.meta, DatabaseBackup(ApplicationProvider.getApplicationContext(), shop.db), repository)
    }

    /**
     * Waits on the main looper until loading is false, so the caller sees the finished state
     * rather than the first emission.
     */
    private fun DashboardViewModel.loaded(): DashboardUiState {
        awaitMain { !state.value.loading }
        return state.value
    }

    @Test
    fun summaryReflectsTodaysSaleAndLowStock_andSavedRole(): Unit = runBlocking {
        val shop = Shop()
        // The role is stored before the view model is built, so the first load already reads
        // SELLER.
        shop.meta.put("app_role", "SELLER")
        val vm = DashboardViewModel(shop.reports, shop.invoices, shop.products, shop.meta, Backups(shop).runner)
        // A new shop: no document, no recent sale, no backup reminder.
        val empty = vm.loaded()
        assertFalse(empty.summary!!.hasAnyDocument)
        assertTrue(empty.recentSales.isEmpty() && !empty.backupDue)
        assertTrue(empty.isSeller)

        // The purchase is a minute before the sale, so the stock is already there when the sale is
        // made at now.
        val now = System.currentTimeMillis()
        val milk = shop.product("شیر", minWhole = 5)
        shop.buy(milk, 6, now - 60_000)
        val saleId = shop.sell(milk, 2, now)
        // The role changes after the first load and is only seen because load() runs again below.
        shop.meta.put("app_role", "OWNER")
        vm.load()
        val state = vm.loaded()
        val summary = state.summary!!
        assertEquals(300_000L, summary.todaySalesRial)
        assertEquals(1, summary.todayInvoiceCount)
        assertEquals(100_000L, summary.monthProfitRial)
        assertEquals(-300_000L, summary.cashAndBankRial)
        // 6 bought − 2 sold leaves 4, which is below the minimum of 5, so the product counts once
        // as low stock.
        assertEquals(1, summary.lowStockCount) // 4 left, 5 wanted
        assertEquals(listOf(saleId), state.recentSales.map { it.id })
        assertTrue(state.backupDue)
        assertFalse(state.isSeller)
    }

    @Test
    fun exitBackup_refusesShortPassphrase_keepsDialogOnFailure_savesSettingAndClosesOnSuccess(): Unit = runBlocking {
        val shop = Shop()
        val backups = Backups(shop)
        val vm = DashboardViewModel(shop.reports, shop.invoices, shop.products, shop.meta, backups.runner)
        vm.loaded()
        // Counts the calls to the close callback, so the test can tell whether a failed attempt
        // closed the app.
        var closed = 0
        vm.openExitDialog()
        awaitMain { vm.state.value.exitDialogOpen }

        vm.onExitPassphraseChange("abc")
        vm.backupAndExit { closed++ }
        // The three-letter passphrase is checked before any background work, which is why the
        // state is asserted here without waiting.
        assertTrue(vm.state.value.exitPassphraseError && vm.state.value.exitDialogOpen)

        // A file in place of the backups folder makes the write fail.
        val folder = backups.repository.backupFile("x").parentFile!!
        // Deleting the folder succeeds only while it is empty; check stops the test at once if
        // this setup cannot be made.
        check(folder.delete() && folder.createNewFile())
        vm.onExitPassphraseChange("abcd")
        vm.onExitAlwaysChange(true)
        vm.backupAndExit { closed++ }
        awaitMain { !vm.state.value.exitBusy }
        // A failed backup is shown in the dialog that stays open; the app is not closed.
        assertTrue(vm.state.value.exitDialogOpen && vm.state.value.exitPassphraseError)
        assertEquals(0, closed)
        // The failed attempt leaves no backup record behind.
        assertTrue(backups.repository.observeAll().first().isEmpty())

        // With the blocking file gone, the same dialog is retried and this time the write can
        // succeed.
        folder.delete()
        vm.backupAndExit { closed++ }
        // Exactly one close means only the successful attempt closed the app.
        awaitMain(20_000) { closed == 1 }
        assertFalse(vm.state.value.exitDialogOpen)
        // One sealed file under the passphrase, and its record.
        val record = backups.repository.observeAll().first().single()
        assertEquals(BackupKind.AUTO_ON_EXIT, record.kind)
        // Opening the archive with "abcd" passes only if the file was sealed under the passphrase
        // that was typed.
        BackupArchive.open(backups.repository.backupFile(record.fileName).readBytes(), "abcd", 0)
        assertEquals("ALWAYS", shop.meta.value("backup_on_exit_mode"))
        assertEquals("abcd", shop.meta.value("backup_on_exit_passphrase"))
    }
}
