/*
 * Declares suspend access to the expense table. Rows are added and read by key or newest first,
 * and a per-year maximum number can be fetched.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ExpenseDao {
    @Insert
    suspend fun insert(entity: ExpenseEntity)

    @Query("SELECT * FROM expense WHERE id = :id")
    suspend fun byId(id: String): ExpenseEntity?

    @Query("SELECT MAX(number) FROM expense WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    @Query("SELECT * FROM expense ORDER BY occurred_at_utc DESC, number DESC LIMIT :limit")
    suspend fun recent(limit: Int): List<ExpenseEntity>

    /**
     * Sums amounts across all fiscal years, and it is null when the table is empty.
     */
    @Query("SELECT SUM(amount_rial) FROM expense")
    suspend fun total(): Long?
}
