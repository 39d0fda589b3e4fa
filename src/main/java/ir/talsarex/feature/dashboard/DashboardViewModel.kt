/*
 * Drives the dashboard screen and its exit-backup dialog through one DashboardUiState held in a
 * MutableStateFlow that the UI reads through state. Loading gathers the report summary, recent
 * sales, backup reminder, role and expiring products in one coroutine and publishes them in a
 * single copy. The exit dialog first reads the stored exit mode and passphrase into state. The
 * user's edits then stay only in state until backupAndExit or exitWithoutBackup saves them through
 * saveExitSetting and calls the close callback.
 */
package ir.talsarex.feature.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.core.domain.backup.BackupReminder
import ir.talsarex.core.domain.backup.ExitBackupMode
import ir.talsarex.core.domain.backup.ExitBackupPolicy
import ir.talsarex.core.domain.product.ExpiryRule
import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.repository.ExitBackupRunner
import ir.talsarex.core.domain.repository.InvoiceRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.ReportRepository
import ir.talsarex.core.domain.security.AppRole
import ir.talsarex.core.domain.security.RoleSetting
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val reportRepository: ReportRepository,
    private val invoiceRepository: InvoiceRepository,
    private val productRepository: ProductRepository,
    private val appMetaRepository: AppMetaRepository,
    private val exitBackupRunner: ExitBackupRunner
) : ViewModel() {
    private val _state = MutableStateFlow(DashboardUiState())
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    init {
        // Runs on creation, so the first collector already sees loading set.
        load()
    }

    fun load() {
        // Clearing failed here lets a retry after a failed load hide the error flag.
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            try {
                val now = System.currentTimeMillis()
                val summary = reportRepository.dashboard(now)
                // Skips the sales query when there are no documents, leaving an empty list.
                val recentSales = if (summary.hasAnyDocument) invoiceRepository.recentSales(5) else emptyList()
                val lastBackup = BackupReminder.parse(appMetaRepository.value("last_backup_utc"))
                val role = RoleSetting.read(appMetaRepository.value("app_role"))
                val warningDays = ExpiryRule.warningDays(appMetaRepository.value("expiry_warning_days"))
                // Warning days become milliseconds at 86,400,000 per day, so 7 days looks ahead
                // 604,800,000 ms from now.
                val expiring = productRepository.expiringBefore(now + warningDays * 86_400_000L)
                // A backup is due only when at least one document exists.
                _state.update {
                    it.copy(
                        loading = false,
                        failed = false,
                        summary = summary,
                        recentSales = recentSales,
                        todayUtc = now,
                        backupDue = summary.hasAnyDocument && BackupReminder.isDue(lastBackup, now),
                        isSeller = role == AppRole.SELLER,
                        expiringProducts = expiring,
                        expiryWarningDays = warningDays
                    )
                }
            } catch (e: RuntimeException) {
                // Only RuntimeException is caught here, and the previously loaded data stays in
                // state.
                _state.update { it.copy(loading = false, failed = true) }
            }
        }
    }

    fun openExitDialog() {
        viewModelScope.launch {
            val mode = ExitBackupPolicy.parse(appMetaRepository.value("backup_on_exit_mode"))
            // A missing stored passphrase becomes an empty string, which backupAndExit rejects as
            // shorter than four characters.
            val pass = appMetaRepository.value("backup_on_exit_passphrase").orEmpty()
            _state.update {
                it.copy(
                    exitDialogOpen = true,
                    exitAlways = mode == ExitBackupMode.ALWAYS,
                    exitPassphrase = pass,
                    exitPassphraseError = false
                )
            }
        }
    }

    fun closeExitDialog() {
        _state.update { it.copy(exitDialogOpen = false, exitPassphraseError = false) }
    }

    fun onExitAlwaysChange(value: Boolean) {
        _state.update { it.copy(exitAlways = value, exitPassphraseError = false) }
    }

    fun onExitPassphraseChange(value: String) {
        _state.update { it.copy(exitPassphrase = value, exitPassphraseError = false) }
    }

    fun backupAndExit(onClosed: () -> Unit) {
        // Snapshot taken before the coroutine, so edits made while the backup runs are not used.
        val s = _state.value
        // Rejects the request without saving anything or starting a backup.
        if (s.exitPassphrase.length < BackupArchive.MIN_PASSPHRASE) {
            _state.update { it.copy(exitPassphraseError = true) }
            return
        }
        _state.update { it.copy(exitBusy = true) }
        viewModelScope.launch {
            // A thrown failure counts the same as a false result.
            val ok = runCatching { exitBackupRunner.writeNow(s.exitPassphrase) }.getOrDefault(false)
            // The setting is saved whether or not the backup succeeded.
            saveExitSetting(s.exitAlways, s.exitPassphrase)
            // On failure the dialog stays open with exitPassphraseError set, and onClosed is not
            // called.
            _state.update { it.copy(exitDialogOpen = !ok, exitBusy = false, exitPassphraseError = !ok) }
            if (ok) onClosed()
        }
    }

    fun exitWithoutBackup(onClosed: () -> Unit) {
        // Uses the dialog values as they are at the moment of the call.
        val s = _state.value
        viewModelScope.launch {
            saveExitSetting(s.exitAlways, s.exitPassphrase)
            _state.update { it.copy(exitDialogOpen = false) }
            onClosed()
        }
    }

    private suspend fun saveExitSetting(always: Boolean, passphrase: String) {
        val mode = if (always) ExitBackupMode.ALWAYS else ExitBackupMode.ASK
        // Write failures are swallowed, so exiting goes ahead even if nothing was stored.
        runCatching {
            appMetaRepository.put("backup_on_exit_mode", mode.name)
            // The passphrase is stored only in ALWAYS mode with at least four characters; in ASK
            // mode the stored value is left unchanged.
            if (always && passphrase.length >= BackupArchive.MIN_PASSPHRASE) {
                appMetaRepository.put("backup_on_exit_passphrase", passphrase)
            }
        }
    }
}
