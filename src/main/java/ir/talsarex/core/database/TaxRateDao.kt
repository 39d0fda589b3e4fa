/*
 * Keeps tax rates in basis points and finds the one in force at a given instant.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Tax rate history. There is no UPDATE query: rate changes are inserted as
 * new rows with their own effectiveFromUtc.
 */
@Dao
interface TaxRateDao {
    /**
     * An insert aborts on a duplicate id.
     */
    @Insert
    suspend fun insert(entity: TaxRateEntity)

    /** Covering rate at atUtc: newest effective_from <= atUtc wins. */
    @Query(
        "SELECT rate_bp FROM tax_rate " +
            "WHERE effective_from_utc <= :atUtc " +
            "ORDER BY effective_from_utc DESC LIMIT 1",
    )
    /**
     * Null when the table is empty or every row starts after atUtc; rows starting at 100 and 200
     * give the 200 rate at 250.
     */
    suspend fun rateAt(atUtc: Long): Int?

    /**
     * Deletes the rate row effective at the given instant. Returns the number
     * of changed rows.
     */
    @Query("DELETE FROM tax_rate WHERE effective_from_utc = :effectiveFromUtc")
    suspend fun deleteAt(effectiveFromUtc: Long): Int
}
