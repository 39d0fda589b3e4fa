/*
 * Room row for one catalogue product. Prices and stock value are whole rials, and quantities are
 * thousandths of a unit, so 2.5 units is stored as 2500 with no floating point.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both indexes are non-unique, so two products may share a barcode; they serve queries that filter
 * by barcode or by the archived flag.
 */
@Entity(tableName = "products", indices = [Index("barcode"), Index("archived")])
data class ProductEntity(
    @PrimaryKey val id: String,
    val name: String,
    val code: String? = null,
    val barcode: String? = null,
    val unit: String,
    val purchasePriceRial: Long,
    val salePriceRial: Long,
    val minStockQuantityThousandths: Long,
    val stockQuantityThousandths: Long,
    val stockValueRial: Long,
    val archived: Boolean,
    // Marks service/labor items.
    @ColumnInfo(defaultValue = "0") val isService: Boolean = false,
    // Expiry instant in UTC milliseconds. Null means the product carries no expiry date.
    val expiryAtUtc: Long? = null,
    val createdAtUtc: Long,
    val updatedAtUtc: Long,
)
