package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One backup file written by the app; kind is the BackupKind name. */
@Entity(tableName = "backup_record")
data class BackupRecordEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "file_name") val fileName: String,
    @ColumnInfo(name = "size_bytes") val sizeBytes: Long,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
    val kind: String,
)
