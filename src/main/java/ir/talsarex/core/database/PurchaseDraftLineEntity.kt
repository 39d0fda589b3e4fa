/*
 * Describes a row of purchase_draft_line, one line of a draft. The composite key (draft_id,
 * line_index) allows at most one line per index within a draft, and linesFor returns the lines in
 * ascending line_index order.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "purchase_draft_line",
    primaryKeys = ["draft_id", "line_index"],
)
data class PurchaseDraftLineEntity(
    @ColumnInfo(name = "draft_id")
    val draftId: String,
    @ColumnInfo(name = "line_index")
    val lineIndex: Int,
    @ColumnInfo(name = "product_id")
    val productId: String,
    @ColumnInfo(name = "product_name")
    val productName: String,
    val unit: String,
    @ColumnInfo(name = "quantity_text")
    val quantityText: String,
    @ColumnInfo(name = "price_toman_text")
    val priceTomanText: String,
    @ColumnInfo(name = "stock_thousandths")
    val stockThousandths: Long,
    @ColumnInfo(name = "line_discount_toman_text")
    val lineDiscountTomanText: String = "",
)
