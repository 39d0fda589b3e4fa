package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * پیش‌نویس فروش؛ سطرهای آن در [SalesDraftLineEntity] با همان شناسه نگه داشته می‌شوند.
 */
@Entity(tableName = "sales_draft")
data class SalesDraftEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "customer_id") val customerId: String? = null,
    @ColumnInfo(name = "discount_rial", defaultValue = "0") val discountRial: Long = 0L,
    @ColumnInfo(name = "settlement", defaultValue = "CASH") val settlement: String = "CASH",
    @ColumnInfo(name = "mixed_cash_rial", defaultValue = "0") val mixedCashRial: Long = 0L,
    @ColumnInfo(name = "mixed_card_rial", defaultValue = "0") val mixedCardRial: Long = 0L,
    @ColumnInfo(name = "updated_at_utc") val updatedAtUtc: Long,
)
