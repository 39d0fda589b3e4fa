/*
 * Room row for a journal entry header, which journal_line rows reference by id through their
 * entry_id column. Timestamps are stored as Long values and status, type and source as plain
 * strings.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * entryType defaults to NORMAL both in Kotlin and as the SQL column default, so rows inserted by
 * raw SQL without that column also read back as NORMAL.
 */
@Entity(tableName = "journal_entry")
data class JournalEntryEntity(
    @PrimaryKey val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val sourceType: String,
    val sourceId: String? = null,
    val description: String? = null,
    val createdBy: String? = null,
    val status: String,
    @ColumnInfo(defaultValue = "NORMAL") val entryType: String = "NORMAL",
    val entryPurpose: String? = null,
    val reversalOfEntryId: String? = null
)
