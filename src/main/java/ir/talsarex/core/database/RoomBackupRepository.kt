/*
 * Keeps backup metadata in Room through BackupRecordDao and converts rows to BackupRecord, storing
 * the kind as its enum name. Backup files live in a backups folder under the app's files
 * directory, which backupFile resolves.
 */
package ir.talsarex.core.database

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.talsarex.core.domain.backup.BackupKind
import ir.talsarex.core.domain.backup.BackupRecord
import ir.talsarex.core.domain.repository.BackupRepository
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RoomBackupRepository @Inject constructor(
    private val dao: BackupRecordDao,
    @ApplicationContext private val context: Context,
) : BackupRepository {

    override fun observeAll(): Flow<List<BackupRecord>> =
        dao.observeAll().map { rows -> rows.map { it.toDomain() } }

    override suspend fun byId(id: String): BackupRecord? = dao.byId(id)?.toDomain()

    override suspend fun add(record: BackupRecord) {
        dao.insert(
            BackupRecordEntity(
                id = record.id,
                fileName = record.fileName,
                sizeBytes = record.sizeBytes,
                createdAtUtc = record.createdAtUtc,
                kind = record.kind.name,
            ),
        )
    }

    override suspend fun remove(id: String) {
        // Also delete the backup file itself.
        dao.byId(id)?.let { backupFile(it.fileName).delete() }
        // This runs after the lookup, because deleting the row first would lose the fileName
        // needed to find the file; an unknown id skips the file step.
        dao.delete(id)
    }

    override fun backupFile(fileName: String): File {
        // mkdirs runs on every call so the folder exists before anything is written there; its
        // result is ignored.
        val dir = File(context.filesDir, FOLDER).apply { mkdirs() }
        return File(dir, fileName)
    }

    // Unknown kind names fall back to MANUAL.
    private fun BackupRecordEntity.toDomain() = BackupRecord(
        id = id,
        fileName = fileName,
        sizeBytes = sizeBytes,
        createdAtUtc = createdAtUtc,
        kind = BackupKind.entries.firstOrNull { it.name == kind } ?: BackupKind.MANUAL,
    )

    companion object {
        const val FOLDER = "backups"
    }
}
