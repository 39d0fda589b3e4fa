package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Tax rate history row.
 *
 * Value types: rate as Integer basis points, avoiding float arithmetic;
 * timestamps as Long UTC epoch milliseconds.
 */
@Entity(tableName = "tax_rate")
data class TaxRateEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "rate_bp") val rateBp: Int,
    @ColumnInfo(name = "effective_from_utc") val effectiveFromUtc: Long,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
