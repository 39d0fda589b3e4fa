/*
 * Room access to the saved purchase draft and its lines. Drafts and lines sit in separate tables
 * and are cleared by separate deletes, so both deletes must run to empty them.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PurchaseDraftDao {
    @Insert suspend fun insert(entity: PurchaseDraftEntity)

    @Insert suspend fun insertLines(entities: List<PurchaseDraftLineEntity>)

    @Query("DELETE FROM purchase_drafts") suspend fun deleteAll()

    @Query("DELETE FROM purchase_draft_lines") suspend fun deleteAllLines()

    /**
     * Returns null when no draft exists.
     */
    @Query("SELECT * FROM purchase_drafts ORDER BY updatedAtUtc DESC LIMIT 1")
    suspend fun latest(): PurchaseDraftEntity?

    @Query("SELECT * FROM purchase_draft_lines WHERE draftId = :draftId ORDER BY inputOrder")
    suspend fun linesFor(draftId: String): List<PurchaseDraftLineEntity>
}
