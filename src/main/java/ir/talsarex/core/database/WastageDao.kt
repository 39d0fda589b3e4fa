/*
 * Room access to wastage records, with per-fiscal-year numbering and newest-first recent lists.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Wastage persistence. */
@Dao
interface WastageDao {
    /**
     * Room's default ABORT strategy makes a constraint clash throw.
     */
    @Insert
    suspend fun insert(entity: WastageEntity)

    /**
     * MAX over no rows is null, so a year's first record sees null, not 0.
     */
    @Query("SELECT MAX(wastage_number) FROM wastage WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    @Query("SELECT * FROM wastage ORDER BY recorded_at_utc DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<WastageEntity>

    /** Live feed of the most recent wastage records. */
    @Query("SELECT * FROM wastage ORDER BY recorded_at_utc DESC LIMIT :limit")
    fun observeRecent(limit: Int): Flow<List<WastageEntity>>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM wastage WHERE id = :id")
    suspend fun byId(id: String): WastageEntity?
}
