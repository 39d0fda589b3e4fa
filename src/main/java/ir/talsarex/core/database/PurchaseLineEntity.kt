/*
 * Room table of purchase invoice lines; each row points to its invoice header through invoiceId.
 */
package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique pair keeps line numbers distinct within one invoice; quantity counts thousandths, so
 * 1500 stores 1.5 units.
 */
@Entity(tableName = "purchase_lines", indices = [Index("invoiceId"), Index(value = ["invoiceId", "lineNo"], unique = true), Index("productId")])
data class PurchaseLineEntity(
    @PrimaryKey val id: String, val invoiceId: String, val lineNo: Int, val productId: String,
    val productName: String, val quantityThousandths: Long, val unitPriceRial: Long,
    val grossRial: Long, val discountRial: Long, val netRial: Long, val taxRateBp: Int,
    val taxRial: Long, val inventoryValueRial: Long,
)
