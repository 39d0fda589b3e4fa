package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A wastage record of a product, with its quantity, value and journal entry.
 */
@Entity(tableName = "wastage")
data class WastageEntity(
    @PrimaryKey val id: String,
    val number: Long,
    @ColumnInfo(name = "fiscal_year") val fiscalYear: Int,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    @ColumnInfo(name = "product_id") val productId: String,
    @ColumnInfo(name = "product_name") val productName: String,
    @ColumnInfo(name = "qty_thousandths") val quantityThousandths: Long,
    @ColumnInfo(name = "value_rial") val valueRial: Long,
    val reason: String? = null,
    @ColumnInfo(name = "journal_entry_id") val journalEntryId: String,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
