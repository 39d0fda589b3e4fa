/*
 * Drives a backup and restore screen from one state flow that carries the passphrase fields,
 * loading flag, error, message, preview and restored flag. Exporting seals a database snapshot
 * with the passphrase, writes it to a user-picked document and to app storage, and adds a history
 * record. Restoring takes two steps: picking a file decrypts it on the IO dispatcher and keeps its
 * payload in memory while a preview is shown, then confirming seals a safety copy of the current
 * database before passing the payload to prepareRestore. Each action clears the earlier error
 * before it runs.
 */
package ir.talsarex.app.ui.backup

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.talsarex.core.database.backup.DatabaseBackup
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.core.domain.backup.BackupError
import ir.talsarex.core.domain.backup.BackupException
import ir.talsarex.core.domain.backup.BackupKind
import ir.talsarex.core.domain.backup.BackupRecord
import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.repository.BackupRepository
import java.io.File
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/** Backup / restore screen state. */
@HiltViewModel
class BackupViewModel @Inject constructor(
    private val databaseBackup: DatabaseBackup,
    private val appMetaRepository: AppMetaRepository,
    private val backupRepository: BackupRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Only this class writes the state; the screen reads it through the read-only view below.
     */
    private val _state = MutableStateFlow(BackupUiState())
    val state: StateFlow<BackupUiState> = _state.asStateFlow()

    /** History of backups this app wrote. */
    val records: StateFlow<List<BackupRecord>> = backupRepository.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Holds the decrypted payload between "preview" and "confirm restore". */
    private var pendingPayload: ByteArray? = null

    /**
     * Editing either field clears the error and message, so an old problem does not stay on screen
     * while the user types.
     */
    fun onChangePassphrase(value: String) = _state.update {
        it.copy(passphrase = value, error = null, message = null)
    }

    fun onChangeRepeat(value: String) = _state.update {
        it.copy(repeat = value, error = null, message = null)
    }

    /** Validates the passphrase and its repetition before an export; reports the problem in the state. */
    fun canExport(): Boolean {
        val current = _state.value
        // The length is counted in UTF-16 chars: "abc" fails and "abcd" passes. Length is checked
        // before equality, so a short passphrase that also differs from its repetition reports
        // SHORT_PASSPHRASE.
        if (current.passphrase.length < BackupArchive.MIN_PASSPHRASE) {
            _state.update { it.copy(error = BackupFormError.SHORT_PASSPHRASE) }
            return false
        }
        if (current.passphrase != current.repeat) {
            _state.update { it.copy(error = BackupFormError.MISMATCH) }
            return false
        }
        return true
    }

    /** Validates the passphrase before a restore; reports the problem in the state. */
    fun canRestore(): Boolean {
        // A restore needs no repetition, only the minimum length.
        if (_state.value.passphrase.length < BackupArchive.MIN_PASSPHRASE) {
            _state.update { it.copy(error = BackupFormError.SHORT_PASSPHRASE) }
            return false
        }
        return true
    }

    /** Writes an encrypted snapshot of the database to [uri]. */
    fun exportTo(uri: Uri?) {
        // A null uri means the picker was cancelled, so nothing changes.
        if (uri == null) return
        // The passphrase is read before launching, so edits made while the export runs do not
        // change what is sealed.
        val passphrase = _state.value.passphrase
        viewModelScope.launch {
            _state.update { it.copy(working = true, error = null, message = null) }
            // The block returns null on success or the BackupFormError to show, and that value
            // becomes the state's error.
            val failure = withContext(Dispatchers.IO) {
                try {
                    val sealed = BackupArchive.seal(
                        databaseBackup.snapshot(), passphrase, System.currentTimeMillis(),
                    )
                    // Mode "wt" truncates the target, so an older and longer file leaves no
                    // trailing bytes. When no stream can be opened, the thrown IOException ends up
                    // as an IO error.
                    context.contentResolver.openOutputStream(uri, "wt")
                        ?.use { it.write(sealed) }
                        ?: throw IOException("no stream")
                    // Also keep a copy in app storage, with history metadata.
                    val fileName = BackupArchive.suggestedFileName()
                    // This runs after the user's document is written. If it throws, the export
                    // reports IO even though that document already holds the archive.
                    backupRepository.backupFile(fileName).writeBytes(sealed)
                    backupRepository.add(
                        BackupRecord(
                            id = UUID.randomUUID().toString(),
                            fileName = fileName,
                            sizeBytes = sealed.size.toLong(),
                            createdAtUtc = System.currentTimeMillis(),
                            kind = BackupKind.MANUAL,
                        ),
                    )
                    null
                } catch (e: BackupException) {
                    kindOf(e.error)
                } catch (e: IOException) {
                    BackupFormError.IO
                } catch (e: SecurityException) {
                    BackupFormError.IO
                } catch (e: IllegalStateException) {
                    BackupFormError.IO
                }
            }
            // Recording the backup time is best-effort; a failure here does not fail the export.
            if (failure == null) {
                // runCatching swallows any failure of the metadata write.
                runCatching {
                    appMetaRepository.put(
                        "last_backup_utc",
                        System.currentTimeMillis().toString(),
                    )
                }
            }
            // EXPORTED is set only when there was no failure; otherwise the message stays cleared.
            _state.update {
                it.copy(
                    working = false, error = failure,
                    message = if (failure == null) BackupMessage.EXPORTED else null,
                )
            }
        }
    }

    /** Opens a picked backup and shows a preview before restoring. */
    fun onBackupFilePicked(uri: Uri?) {
        if (uri == null) return
        val passphrase = _state.value.passphrase
        viewModelScope.launch {
            // The old preview is cleared first, so a failed pick never shows an earlier file's
            // details.
            _state.update { it.copy(working = true, error = null, message = null, preview = null) }
            // These are assigned inside the IO block and read after it returns.
            var failure: BackupFormError? = null
            var preview: RestorePreview? = null
            withContext(Dispatchers.IO) {
                try {
                    val bytes = context.contentResolver.openInputStream(uri)
                        ?.use { it.readBytes() }
                        ?: throw IOException("no stream")
                    // If the current version cannot be read, 0 is passed to open.
                    val appVersion = runCatching { databaseBackup.databaseVersion() }.getOrDefault(0)
                    val backup = BackupArchive.open(bytes, passphrase, appVersion)
                    // The payload stays in memory until confirmRestore or dismissPreview clears
                    // it.
                    pendingPayload = backup.payload
                    preview = RestorePreview(backup.createdAtUtc, backup.databaseVersion)
                } catch (e: BackupException) {
                    failure = kindOf(e.error)
                } catch (e: IOException) {
                    failure = BackupFormError.IO
                } catch (e: SecurityException) {
                    failure = BackupFormError.IO
                }
            }
            _state.update { it.copy(working = false, error = failure, preview = preview) }
        }
    }

    /** The user confirmed the restore prompt: back up the current database first, then replace it. */
    fun confirmRestore() {
        // Without a payload from a successful pick, confirming does nothing.
        val payload = pendingPayload ?: return
        val passphrase = _state.value.passphrase
        viewModelScope.launch {
            _state.update { it.copy(working = true, error = null, preview = null) }
            val restored = withContext(Dispatchers.IO) {
                // runCatching turns any exception into false. prepareRestore is the last step, so
                // it is reached only after the safety copy has been written and recorded.
                runCatching {
                    val sealed = BackupArchive.seal(
                        databaseBackup.snapshot(), passphrase, System.currentTimeMillis(),
                    )
                    // The fixed name means each pre-restore copy overwrites the previous file,
                    // while every run still adds a history record with a new id.
                    val autoName = AUTO_BACKUP_NAME
                    backupRepository.backupFile(autoName).writeBytes(sealed)
                    backupRepository.add(
                        BackupRecord(
                            id = UUID.randomUUID().toString(),
                            fileName = autoName,
                            sizeBytes = sealed.size.toLong(),
                            createdAtUtc = System.currentTimeMillis(),
                            kind = BackupKind.AUTO_BEFORE_RESTORE,
                        ),
                    )
                    databaseBackup.prepareRestore(payload)
                }.isSuccess
            }
            // The payload is dropped whether or not the restore succeeded, so a retry needs a new
            // pick.
            pendingPayload = null
            _state.update {
                it.copy(
                    working = false,
                    error = if (restored) null else BackupFormError.IO,
                    restoreReady = restored,
                )
            }
        }
    }

    /** Removes the history entry with [id]; failures are ignored. */
    fun deleteRecord(id: String) {
        // The removal runs off the main thread and reports no result to the state.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                runCatching { backupRepository.remove(id) }
            }
        }
    }

    /** The app-storage file for [record], or null when it is missing or empty. */
    fun fileOf(record: BackupRecord): File? =
        backupRepository.backupFile(record.fileName).takeIf { it.isFile && it.length() > 0 }

    /** Drops the pending preview and its payload (the user cancelled). */
    fun dismissPreview() {
        // Clearing the payload means a later confirmRestore returns at once.
        pendingPayload = null
        _state.update { it.copy(preview = null) }
    }

    /**
     * Used as an expression, this when must cover every BackupError, so a new error value needs
     * its own branch here.
     */
    private fun kindOf(error: BackupError): BackupFormError = when (error) {
        BackupError.PASSPHRASE_TOO_SHORT -> BackupFormError.SHORT_PASSPHRASE
        BackupError.NOT_A_BACKUP -> BackupFormError.NOT_A_BACKUP
        BackupError.UNSUPPORTED_VERSION -> BackupFormError.UNSUPPORTED_VERSION
        // A wrong passphrase and a damaged file look the same.
        BackupError.WRONG_PASSPHRASE_OR_DAMAGED -> BackupFormError.WRONG_PASSPHRASE
        // A file that decrypts but is not a database is shown with the same wrong-passphrase
        // message.
        BackupError.NOT_A_DATABASE -> BackupFormError.WRONG_PASSPHRASE
        BackupError.TOO_NEW_DATABASE -> BackupFormError.TOO_NEW
    }

    private companion object {
        /**
         * Every pre-restore safety copy is written to this one file in app storage.
         */
        const val AUTO_BACKUP_NAME = "auto-before-restore.dmbk"
        const val RECENT_LIMIT = 10
    }
}
