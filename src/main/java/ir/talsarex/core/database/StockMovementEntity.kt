/*
 * Defines the Room table for the stock ledger, one row per change to a product's on-hand quantity
 * and value. Each row points to its product through product_id with RESTRICT, so a product that
 * has ledger rows cannot be deleted. The composite index on product_id then occurred_at_utc serves
 * lookups of one product's movements in time order.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Stock ledger row: the audit trail of every on-hand quantity change.
 * Quantities are stored as Long thousandths, values as Long rials.
 */
@Entity(
    tableName = "stock_movement",
    foreignKeys =
        [
            ForeignKey(
                entity = ProductEntity::class,
                parentColumns = ["id"],
                childColumns = ["product_id"],
                onDelete = ForeignKey.RESTRICT,
            ),
        ],
    indices = [Index("product_id", "occurred_at_utc")],
)
data class StockMovementEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "product_id") val productId: String,
    val type: String,
    /** Signed deltas; negative = outflow. */
    @ColumnInfo(name = "quantity_before_thousandths") val quantityBeforeThousandths: Long,
    @ColumnInfo(name = "value_before_rial") val valueBeforeRial: Long,
    @ColumnInfo(name = "quantity_delta_thousandths") val quantityDeltaThousandths: Long,
    @ColumnInfo(name = "value_delta_rial") val valueDeltaRial: Long,
    /** Weighted average value after this movement, if known. */
    @ColumnInfo(name = "average_after_rial") val averageAfterRial: Long?,
    /** Cost value allocated by this movement. */
    @ColumnInfo(name = "cogs_allocated_rial") val cogsAllocatedRial: Long,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
    /** Posting order of this movement; 0 when not assigned. */
    @ColumnInfo(name = "posting_sequence") val postingSequence: Long = 0,
    /** Optional reference to the record that caused this movement. */
    @ColumnInfo(name = "ref_type") val refType: String? = null,
    @ColumnInfo(name = "ref_id") val refId: String? = null,
)
