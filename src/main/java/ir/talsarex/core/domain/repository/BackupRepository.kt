/*
 * Keeps a registry of backup records, observable as a Flow of the whole list, and maps each
 * record's stored file name to a File. Callers use backupFile to reach the file itself.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.domain.backup.BackupRecord
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Registry of the backups the user has created.
 */
interface BackupRepository {
    fun observeAll(): Flow<List<BackupRecord>>
    suspend fun byId(id: String): BackupRecord?
    suspend fun add(record: BackupRecord)
    suspend fun remove(id: String)

    /**
     * Resolves a record's stored file name to its backup file.
     */
    fun backupFile(fileName: String): File
}
