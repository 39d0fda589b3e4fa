/*
 * Room DAO for the backup_record table: a flow of all records newest first, a lookup and a delete
 * by id, and a plain insert that fails on a duplicate id.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface BackupRecordDao {
    /** Newest first. */
    @Query("SELECT * FROM backup_record ORDER BY created_at_utc DESC")
    fun observeAll(): Flow<List<BackupRecordEntity>>

    @Query("SELECT * FROM backup_record WHERE id = :id")
    suspend fun byId(id: String): BackupRecordEntity?

    @Insert
    suspend fun insert(entity: BackupRecordEntity)

    @Query("DELETE FROM backup_record WHERE id = :id")
    suspend fun delete(id: String)
}
