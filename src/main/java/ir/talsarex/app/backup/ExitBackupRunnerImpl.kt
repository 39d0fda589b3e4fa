/*
 * Writes a passphrase-sealed database backup of the auto-on-exit kind, either directly with a
 * given passphrase or only when the stored exit-backup settings make one due. writeIfEnabled reads
 * the mode, passphrase and last-write stamp from AppMetaRepository, asks ExitBackupPolicy whether
 * a write is due, and hands off to writeNow, which does the I/O and then prunes older silent
 * backups. writeNow updates the stamp that the next writeIfEnabled call reads.
 */
package ir.talsarex.app.backup

import ir.talsarex.core.database.backup.DatabaseBackup
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.core.domain.backup.BackupKind
import ir.talsarex.core.domain.backup.BackupRecord
import ir.talsarex.core.domain.backup.ExitBackupPolicy
import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.repository.BackupRepository
import ir.talsarex.core.domain.repository.ExitBackupRunner
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.io.writeBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Implements [ExitBackupRunner].
 *
 * Snapshot → seal → store → prune. Takes the database snapshot from
 * [DatabaseBackup.snapshot], seals it with [BackupArchive.seal] using the
 * passphrase passed per call, and records it through [BackupRepository].
 */
@Singleton
class ExitBackupRunnerImpl @Inject constructor(
    private val appMetaRepository: AppMetaRepository,
    private val databaseBackup: DatabaseBackup,
    private val backupRepository: BackupRepository,
) : ExitBackupRunner {

    override suspend fun writeNow(passphrase: String): Boolean = withContext(Dispatchers.IO) {
        // A passphrase under four characters, such as "abc", returns false before any snapshot or
        // file is made.
        if (passphrase.length < BackupArchive.MIN_PASSPHRASE) return@withContext false
        // Any exception in the steps below, pruning included, turns into a false result instead of
        // propagating.
        runCatching {
            // One timestamp feeds the seal, the file name, the record and both stamps, so now =
            // 1000 gives "auto-exit-1000.dmbk".
            val now = System.currentTimeMillis()
            val plainZip = databaseBackup.snapshot()
            val sealed = BackupArchive.seal(plainZip, passphrase, now)
            val fileName = "auto-exit-$now.dmbk"
            backupRepository.backupFile(fileName).writeBytes(sealed)
            backupRepository.add(
                BackupRecord(
                    UUID.randomUUID().toString(),
                    fileName,
                    sealed.size.toLong(),
                    now,
                    BackupKind.AUTO_ON_EXIT,
                ),
            )
            appMetaRepository.put("backup_on_exit_last_utc", now.toString())
            // Also update the shared "last backup" stamp.
            appMetaRepository.put("last_backup_utc", now.toString())
            // Pruning runs after add, so the new record is already in the list that gets trimmed.
            pruneSilentBackups()
        }.isSuccess
    }

    override suspend fun writeIfEnabled(): Boolean {
        val mode = ExitBackupPolicy.parse(appMetaRepository.value("backup_on_exit_mode"))
        val passphrase = appMetaRepository.value("backup_on_exit_passphrase")
        // A missing or non-numeric stamp becomes null.
        val lastWrittenUtc = appMetaRepository.value("backup_on_exit_last_utc")?.toLongOrNull()
        val due = ExitBackupPolicy.shouldWriteNow(
            mode,
            !passphrase.isNullOrBlank(),
            lastWrittenUtc,
            System.currentTimeMillis(),
        )
        // Short-circuiting calls writeNow only when the backup is due, and the null check lets the
        // passphrase be passed as a non-null String.
        return due && passphrase != null && writeNow(passphrase)
    }

    /**
     * Keeps only the first five silent (auto-on-exit) backups in repository
     * order and removes the rest; failures to remove one are ignored.
     * Other backup kinds are never touched here.
     */
    private suspend fun pruneSilentBackups() {
        val silent = backupRepository.observeAll().first()
            .filter { it.kind == BackupKind.AUTO_ON_EXIT }
            .drop(ExitBackupPolicy.KEEP)
        silent.forEach { record ->
            runCatching { backupRepository.remove(record.id) }
        }
    }
}
