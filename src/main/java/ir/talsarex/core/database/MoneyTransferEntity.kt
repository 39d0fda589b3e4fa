package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Transfer of an amount from one money method to another. */
@Entity(tableName = "money_transfer")
data class MoneyTransferEntity(
    @PrimaryKey val id: String,
    val number: Long,
    @ColumnInfo(name = "fiscal_year") val fiscalYear: Int,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    @ColumnInfo(name = "from_method") val fromMethod: String,
    @ColumnInfo(name = "to_method") val toMethod: String,
    @ColumnInfo(name = "amount_rial") val amountRial: Long,
    val description: String? = null,
    @ColumnInfo(name = "journal_entry_id") val journalEntryId: String,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
