/*
 * Holds one line of a sales draft, keyed by the draft_id and line_index pair, so a draft has at
 * most one line per index. Quantity and stock are whole-number thousandths, and price and discount
 * are whole rial; line_discount_rial defaults to 0 in the column and in the constructor.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "sales_draft_line", primaryKeys = ["draft_id", "line_index"])
data class SalesDraftLineEntity(
    @ColumnInfo(name = "draft_id") val draftId: String,
    @ColumnInfo(name = "line_index") val lineIndex: Int,
    @ColumnInfo(name = "product_id") val productId: String,
    @ColumnInfo(name = "product_name") val productName: String,
    val unit: String,
    @ColumnInfo(name = "qty_thousandths") val quantityThousandths: Long,
    @ColumnInfo(name = "unit_price_rial") val unitPriceRial: Long,
    @ColumnInfo(name = "stock_thousandths") val stockThousandths: Long,
    @ColumnInfo(name = "line_discount_rial", defaultValue = "0") val lineDiscountRial: Long = 0L,
)
