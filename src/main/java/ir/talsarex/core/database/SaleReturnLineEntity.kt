package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One returned line. invoiceLineId ties it to the original sale line
 * that was returned.
 */
@Entity(tableName = "sale_return_lines")
data class SaleReturnLineEntity(
    @PrimaryKey val id: String,
    val returnId: String,
    val invoiceLineId: String,
    val quantityThousandths: Long,
    val amountRial: Long,
    val taxRial: Long,
    val cogsRial: Long,
    val defective: Boolean = false,
)
