package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A customer or supplier; type is the PartyType name. */
@Entity(tableName = "party")
data class PartyEntity(
    @PrimaryKey val id: String,
    val name: String,
    val code: String?,
    val phone: String?,
    val type: String,
    val archived: Boolean,
    @ColumnInfo(name = "created_at_utc") val createdAt: Long,
    @ColumnInfo(name = "updated_at_utc") val updatedAt: Long,
)
