/*
 * Declares the write and the two reads for fiscal periods, looked up by fiscal year, which
 * FiscalPeriodDao_Impl runs with hand-bound SQL.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FiscalPeriodDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: FiscalPeriodEntity)

    @Query("SELECT * FROM fiscal_period WHERE fiscal_year = :fiscalYear")
    suspend fun byYear(fiscalYear: Int): FiscalPeriodEntity?

    @Query("SELECT * FROM fiscal_period ORDER BY fiscal_year DESC")
    suspend fun all(): List<FiscalPeriodEntity>
}
