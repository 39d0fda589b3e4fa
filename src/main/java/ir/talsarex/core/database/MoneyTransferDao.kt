/*
 * Room access to money_transfer covering insert, fetch by id, the newest rows, and the highest
 * number used in a fiscal year.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MoneyTransferDao {
    /**
     * Room's default conflict strategy is ABORT, so inserting a duplicate id throws.
     */
    @Insert
    suspend fun insert(entity: MoneyTransferEntity)

    /**
     * Returns null when the fiscal year has no transfers yet.
     */
    @Query("SELECT MAX(number) FROM money_transfer WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    @Query("SELECT * FROM money_transfer WHERE id = :id")
    suspend fun byId(id: String): MoneyTransferEntity?

    @Query("SELECT * FROM money_transfer ORDER BY occurred_at_utc DESC, number DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<MoneyTransferEntity>
}
