/*
 * Saves and reloads a sales draft and its lines through Room; lines link to the draft by draftId,
 * and clearing takes both delete calls, one per table.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SalesDraftDao {
    @Insert suspend fun insert(entity: SalesDraftEntity)
    @Insert suspend fun insertLines(entities: List<SalesDraftLineEntity>)
    @Query("SELECT * FROM sales_drafts LIMIT 1") suspend fun latest(): SalesDraftEntity?
    @Query("SELECT * FROM sales_draft_lines WHERE draftId = :draftId") suspend fun linesFor(draftId: String): List<SalesDraftLineEntity>
    /**
     * Clears every draft row; their lines remain until deleteAllLines runs.
     */
    @Query("DELETE FROM sales_drafts") suspend fun deleteAll()
    @Query("DELETE FROM sales_draft_lines") suspend fun deleteAllLines()
}
