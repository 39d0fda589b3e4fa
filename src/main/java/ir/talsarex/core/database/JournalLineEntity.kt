/*
 * Room row for one debit or credit amount in rials, belonging to a journal entry through entry_id.
 * Besides the lookup indexes, the unique (entry_id, line_no) index makes an insert fail if it
 * reuses a line number within the same entry.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * CASCADE would delete an entry's lines together with it. NO_ACTION leaves an entry id change
 * unpropagated.
 */
@Entity(
    tableName = "journal_line",
    foreignKeys = [ForeignKey(
        entity = JournalEntryEntity::class,
        parentColumns = ["id"],
        childColumns = ["entry_id"],
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.NO_ACTION
    )],
    indices = [
        Index("entry_id"),
        Index("account_code"),
        Index("party_id"),
        Index("entry_id", "line_no", unique = true),
        Index("source_line_id")
    ],
    primaryKeys = ["id"]
)
/**
 * The primary key is declared through primaryKeys on the entity rather than as an annotation on
 * id.
 */
data class JournalLineEntity(
    val id: String,
    @ColumnInfo(name = "entry_id") val entryId: String,
    @ColumnInfo(name = "line_no") val lineNo: Int,
    @ColumnInfo(name = "account_code") val accountCode: String,
    @ColumnInfo(name = "debit_rial") val debitRial: Long,
    @ColumnInfo(name = "credit_rial") val creditRial: Long,
    @ColumnInfo(name = "party_id") val partyId: String? = null,
    val description: String? = null,
    @ColumnInfo(name = "source_line_id") val sourceLineId: String? = null
)
