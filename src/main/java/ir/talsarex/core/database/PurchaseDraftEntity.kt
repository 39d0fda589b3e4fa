/*
 * Describes a row of purchase_draft, one saved draft whose amounts are kept as text. updatedAtUtc
 * must always be given, and the DAO's latest query sorts on it to pick the newest draft.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchase_draft")
data class PurchaseDraftEntity(
    @PrimaryKey
    val id: String,
    @ColumnInfo(name = "supplier_id")
    val supplierId: String? = null,
    @ColumnInfo(name = "discount_toman")
    val discountToman: String = "",
    @ColumnInfo(name = "tax_recoverable")
    val taxRecoverable: Boolean = true,
    @ColumnInfo(name = "payment_mode")
    val paymentMode: String = "CASH",
    @ColumnInfo(name = "custom_paid_toman")
    val customPaidToman: String = "",
    @ColumnInfo(name = "updated_at_utc")
    val updatedAtUtc: Long,
)
