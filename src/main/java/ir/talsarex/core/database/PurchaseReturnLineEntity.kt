/*
 * Room stores each returned line as one row of purchase_return_lines, tied to its header by
 * returnId and to a purchase line by purchaseLineId.
 */
package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("purchase_return_lines")
data class PurchaseReturnLineEntity(
    @PrimaryKey val id: String,
    val returnId: String,
    val purchaseLineId: String,
    val quantityThousandths: Long,
    val amountRial: Long,
    val taxRial: Long,
    val inventoryValueRial: Long
)
