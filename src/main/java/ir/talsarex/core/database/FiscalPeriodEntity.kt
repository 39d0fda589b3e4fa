package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A fiscal year's open/closed state. */
@Entity(tableName = "fiscal_period")
data class FiscalPeriodEntity(
    @PrimaryKey val fiscalYear: Int,
    val status: String,
    val closedAtUtc: Long? = null,
    val createdAtUtc: Long,
    val updatedAtUtc: Long,
)
