package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** شمارش صندوق — دفتر شمارش */
@Entity(tableName = "cash_count")
data class CashCountEntity(
    @PrimaryKey val id: String,
    val number: Long,
    @ColumnInfo(name = "fiscal_year") val fiscalYear: Int,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    val method: String,
    @ColumnInfo(name = "book_rial") val bookRial: Long,
    @ColumnInfo(name = "counted_rial") val countedRial: Long,
    @ColumnInfo(name = "difference_rial") val differenceRial: Long,
    val description: String? = null,
    @ColumnInfo(name = "journal_entry_id") val journalEntryId: String,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
