/*
 * Declares the suspend data-access contract for cash count records. Records are stored whole and
 * read back by key or newest first. The largest number used in a fiscal year can also be read, and
 * it is null when that year has no rows.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface CashCountDao {
    @Insert
    suspend fun insert(entity: CashCountEntity)

    @Query("SELECT * FROM cash_count WHERE id = :id")
    suspend fun byId(id: String): CashCountEntity?

    @Query("SELECT MAX(number) FROM cash_count WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    @Query("SELECT * FROM cash_count ORDER BY occurred_at_utc DESC, number DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<CashCountEntity>
}
