/*
 * Declares the queries Room runs against the party table: a live sorted list of all parties,
 * lookup by id, counts of a code, insertion, and two partial updates that return the number of
 * rows changed.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PartyDao {
    /**
     * archived false sorts before true, so active parties come first, and each group is sorted by
     * name.
     */
    @Query("SELECT * FROM party ORDER BY archived ASC, name ASC")
    fun observeAll(): Flow<List<PartyEntity>>

    @Query("SELECT * FROM party WHERE id = :id")
    suspend fun byId(id: String): PartyEntity?

    @Query("SELECT COUNT(*) FROM party WHERE code = :code")
    suspend fun countByCode(code: String): Int

    @Query("SELECT COUNT(*) FROM party WHERE code = :code AND id != :id")
    suspend fun countByCodeExcept(code: String, id: String): Int

    @Insert
    suspend fun insert(entity: PartyEntity)

    @Query("UPDATE party SET name = :name, code = :code, phone = :phone, type = :type, updatedAtUtc = :updatedAtUtc WHERE id = :id")
    suspend fun update(id: String, name: String, code: String?, phone: String?, type: String, updatedAtUtc: Long): Int

    @Query("UPDATE party SET archived = :archived, updatedAtUtc = :updatedAtUtc WHERE id = :id")
    suspend fun setArchived(id: String, archived: Boolean, updatedAtUtc: Long): Int
}
