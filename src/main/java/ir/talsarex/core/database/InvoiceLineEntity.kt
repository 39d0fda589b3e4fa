package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One line of a sale invoice; quantity in thousandths, amounts in rial. */
@Entity(tableName = "invoice_line")
data class InvoiceLineEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "invoice_id") val invoiceId: String,
    @ColumnInfo(name = "line_index") val lineIndex: Int,
    @ColumnInfo(name = "product_id") val productId: String,
    @ColumnInfo(name = "product_name") val productName: String,
    @ColumnInfo(name = "qty_thousandths") val quantityThousandths: Long,
    @ColumnInfo(name = "unit_price_rial") val unitPriceRial: Long,
    @ColumnInfo(name = "gross_rial") val grossRial: Long,
    @ColumnInfo(name = "discount_rial") val discountRial: Long,
    @ColumnInfo(name = "net_rial") val netRial: Long,
    @ColumnInfo(name = "tax_rate_bp") val taxRateBp: Int,
    @ColumnInfo(name = "tax_rial") val taxRial: Long,
    @ColumnInfo(name = "cogs_rial") val cogsRial: Long,
    @ColumnInfo(name = "tax_base_rial") val taxBaseRial: Long = 0,
    @ColumnInfo(name = "tax_treatment") val taxTreatment: String = "STANDARD",
    @ColumnInfo(name = "cost_estimated") val costEstimated: Boolean = false,
)
