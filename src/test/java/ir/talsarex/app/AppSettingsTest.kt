/*
 * Drives the started MainActivity under Robolectric through ComposeDriver to check the settings
 * screens end to end. Each test seeds values through meta, launches the activity, waits for screen
 * texts taken from string resources, then types into and clicks fields by tag. Afterwards it reads
 * back through db and meta what the screens stored. The backup test answers the system document
 * picker with a Uri served by the shadow content resolver, so export and restore run against a
 * real file.
 */
package ir.talsarex.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.app.license.billing.BillingHost
import ir.talsarex.app.license.billing.BillingProvider
import ir.talsarex.app.license.billing.BillingResult
import ir.talsarex.app.license.billing.BillingSkus
import ir.talsarex.core.database.RoomAppMetaRepository
import ir.talsarex.core.database.backup.PendingRestore
import ir.talsarex.core.domain.backup.ExitBackupPolicy
import ir.talsarex.core.domain.security.PinLock
import ir.talsarex.core.domain.security.StoredPin
import ir.talsarex.feature.reports.Shop
import ir.talsarex.testing.ComposeDriver
import ir.talsarex.testing.awaitMain
import ir.talsarex.testing.openTestDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import ir.talsarex.feature.dashboard.R as DashboardR

/** The settings jobs (app lock, PIN, role, backup, exit backup, licence) through the started app. */
@RunWith(AndroidJUnit4::class)
class AppSettingsTest {
    /**
     * JUnit makes a new instance per test method, so each test opens its own database here and
     * seeds it before launching.
     */
    private val db = openTestDatabase()
    private val meta = RoomAppMetaRepository(db.appMetaDao())
    /**
     * Blocks on the suspend read so it can run inside waitFor predicates, which poll until the
     * screen's write appears.
     */
    private fun value(key: String) = runBlocking { meta.value(key) }
    /**
     * Takes only the first emission of the observed list, which is the rows at the moment of the
     * call.
     */
    private fun records() = runBlocking { db.backupRecordDao().observeAll().first() }

    /**
     * The block runs inside onActivity, so on the main thread, and use closes the scenario once
     * the block returns.
     */
    private fun launch(block: (ComponentActivity, ComposeDriver) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { it.onActivity { activity -> block(activity, ComposeDriver(activity)) } }
    }

    /**
     * The sales action only shows on the dashboard, so waiting for it means no lock or other
     * screen is in front.
     */
    private fun onDashboard(block: (ComponentActivity, ComposeDriver) -> Unit) = launch { activity, ui ->
        ui.waitFor("dashboard") { ui.hasText(activity.getString(DashboardR.string.dashboard_sales_action)) }
        block(activity, ui)
    }

    /** Answers the document picker the screen launched with a content Uri that reads and writes [file]. */
    private fun pick(activity: Activity, file: File, ui: ComposeDriver) {
        // One Uri gets both a write and a read supplier, so the same picked file serves export and
        // later restore.
        val uri = Uri.parse("content://picker.test/" + file.name)
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        // The result is paired with the request the screen last started, so pick must come right
        // after the click that opens the picker.
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Lets the screen handle the returned Uri before the test checks the outcome.
        ui.idle()
    }

    @Test
    fun opensLockedAndOnlyTheRightPinUnlocks() {
        // The PIN is stored before launch so the app starts on the lock screen.
        runBlocking { meta.put(PinLock.LOCK_KEY, PinLock.create("1234").encode()) }
        launch { activity, ui ->
            ui.waitFor("lock") { ui.hasText(activity.getString(R.string.app_lock_title)) }
            ui.typeText("app_lock_pin", "9999")
            ui.click("app_lock_unlock")
            ui.waitFor("refusal") { ui.hasText(activity.getString(R.string.app_lock_wrong)) }
            // After a wrong PIN the dashboard must stay hidden behind the lock.
            assertFalse(ui.hasText(activity.getString(DashboardR.string.dashboard_sales_action)))
            ui.typeText("app_lock_pin", "1234")
            ui.click("app_lock_unlock")
            ui.waitFor("dashboard") { ui.hasText(activity.getString(DashboardR.string.dashboard_sales_action)) }
        }
    }

    @Test
    fun setsChangesAndRemovesThePin() = onDashboard { activity, ui ->
        fun text(id: Int) = activity.getString(id)
        // Decodes the stored value afresh on each call, so every assertion sees the current PIN.
        fun stored() = StoredPin.decode(value(PinLock.LOCK_KEY))
        ui.clickText(text(DashboardR.string.dashboard_lock_action))
        ui.waitFor("lock setup") { ui.hasText(text(R.string.app_lock_setup_off)) }
        ui.typeText("app_lock_setup_new", "1234")
        ui.typeText("app_lock_setup_repeat", "1234")
        ui.clickText(text(R.string.app_lock_setup_save))
        ui.waitFor("saved") { ui.hasText(text(R.string.app_lock_setup_saved)) }
        assertTrue(PinLock.verify("1234", stored()))

        // Changing the PIN asks for the current one; 0000 is wrong and must be refused.
        ui.typeText("app_lock_setup_current", "0000")
        ui.typeText("app_lock_setup_new", "5678")
        ui.typeText("app_lock_setup_repeat", "5678")
        ui.clickText(text(R.string.app_lock_setup_save))
        ui.waitFor("wrong current") { ui.hasText(text(R.string.app_lock_setup_wrong_current)) }
        // Only the current PIN is retyped here, so this save relies on the new and repeat fields
        // still holding 5678.
        ui.typeText("app_lock_setup_current", "1234")
        ui.clickText(text(R.string.app_lock_setup_save))
        ui.waitFor("changed") { ui.hasText(text(R.string.app_lock_setup_saved)) }
        assertTrue(PinLock.verify("5678", stored()))
        assertFalse(PinLock.verify("1234", stored()))

        // Removing the PIN also needs the current one, now 5678.
        ui.typeText("app_lock_setup_current", "5678")
        ui.clickText(text(R.string.app_lock_setup_remove))
        ui.waitFor("removed") { ui.hasText(text(R.string.app_lock_setup_removed)) }
        assertNull(stored())
    }

    @Test
    fun choosingSellerStoresTheRoleAndShowsTheSellerHome() = onDashboard { activity, ui ->
        val purchase = activity.getString(DashboardR.string.dashboard_purchase_action)
        // The purchase action is visible before the switch, which makes its absence later mark the
        // seller home.
        assertTrue(ui.hasText(purchase))
        ui.clickText(activity.getString(DashboardR.string.dashboard_role_action))
        ui.waitFor("role screen") { ui.hasText(activity.getString(R.string.role_intro)) }
        ui.clickText(activity.getString(R.string.role_seller))
        // The role is stored as SELLER under app_role, and the wait polls the database until it
        // lands.
        ui.waitFor("stored role") { value("app_role") == "SELLER" }
        ui.clickText(activity.getString(R.string.role_back))
        ui.waitFor("seller home") {
            ui.hasText(activity.getString(DashboardR.string.dashboard_sales_action)) && !ui.hasText(purchase)
        }
    }

    @Test
    fun exportsListsDeletesAndRestoresABackup() {
        // A document makes the dashboard remind of a backup, which leads to the backup screen.
        runBlocking { Shop().rent(1_000_000, System.currentTimeMillis()) }
        onDashboard { activity, ui ->
            fun text(id: Int) = activity.getString(id)
            // The picker is answered with this file, so the export writes into it and the restore
            // reads it back.
            val file = File(activity.cacheDir, "picked.dmbk")
            ui.waitFor("reminder") { ui.hasText(text(DashboardR.string.dashboard_backup_action)) }
            ui.clickText(text(DashboardR.string.dashboard_backup_action))
            ui.typeText("backup_passphrase", "secret1")
            ui.typeText("backup_repeat", "secret1")
            ui.clickText(text(R.string.backup_create))
            pick(activity, file, ui)
            ui.waitFor("exported") { ui.hasText(text(R.string.backup_exported)) }
            // A non-empty file shows the export really wrote data through the picked Uri.
            assertTrue(file.length() > 0)
            ui.waitFor("listed") { ui.hasText(text(R.string.backup_kind_manual)) }
            assertEquals(1, records().size)
            ui.clickText(text(R.string.backup_delete))
            ui.waitFor("deleted") { ui.hasText(text(R.string.backup_recent_empty)) }
            assertTrue(records().isEmpty())
            // Written after the backup, so a successful restore must remove it.
            runBlocking { meta.put("written_after_backup", "x") }

            // A wrong passphrase must be refused before any preview appears.
            ui.typeText("backup_passphrase", "wrong12")
            ui.clickText(text(R.string.backup_restore))
            pick(activity, file, ui)
            ui.waitFor("refusal") { ui.hasText(text(R.string.backup_error_wrong)) }
            ui.typeText("backup_passphrase", "secret1")
            ui.clickText(text(R.string.backup_restore))
            pick(activity, file, ui)
            ui.waitFor("preview") { ui.hasText(text(R.string.backup_confirm_title)) }
            ui.clickText(text(R.string.backup_confirm))
            ui.waitFor("restore ready") { ui.hasText(text(R.string.backup_ready_title)) }
        }
        // The next start puts the staged data in place.
        PendingRestore.applyIfAny(ApplicationProvider.getApplicationContext())
        // A freshly opened database must lack the later key, showing the staged backup replaced
        // the data.
        assertNull(runBlocking { RoomAppMetaRepository(openTestDatabase().appMetaDao()).value("written_after_backup") })
    }

    @Test
    fun stoppingWritesTheExitBackup() {
        runBlocking {
            // Mode ALWAYS with a stored passphrase makes leaving the app write a backup.
            meta.put(ExitBackupPolicy.KEY_MODE, "ALWAYS")
            meta.put(ExitBackupPolicy.KEY_PASSPHRASE, "secret1")
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.moveToState(Lifecycle.State.CREATED)
            val dir = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "backups")
            // Polls for up to 10 000 ms until both a non-empty auto-exit-*.dmbk file and an
            // AUTO_ON_EXIT record exist.
            awaitMain(10_000) {
                dir.listFiles().orEmpty().any { it.name.startsWith("auto-exit-") && it.name.endsWith(".dmbk") && it.length() > 0 } &&
                    records().any { it.kind == "AUTO_ON_EXIT" }
            }
        }
    }

    @Test
    fun licenceRequestFailsOnTheNetworkAndTheStoreAnswersUnpaid() = onDashboard { activity, ui ->
        ui.clickText(activity.getString(DashboardR.string.dashboard_license_action))
        ui.waitFor("licence screen") { ui.hasText(activity.getString(R.string.license_phone_title)) }
        ui.typeText("license_phone", "09121234567")
        ui.clickText(activity.getString(R.string.license_request_code))
        // Allows 20 000 ms because the code request must first fail on the network.
        ui.waitFor("network error", 20_000) { ui.hasText(activity.getString(R.string.license_error_network)) }

        var result: BillingResult? = null
        // The callback sets result; the wait then polls until the store has answered.
        BillingProvider.create(activity).purchase(BillingHost(activity, activity.activityResultRegistry), BillingSkus.MONTH) { result = it }
        ui.waitFor("store answer") { result != null }
        // With no purchase made, the store must answer with Failed.
        assertTrue(result is BillingResult.Failed)
    }
}
