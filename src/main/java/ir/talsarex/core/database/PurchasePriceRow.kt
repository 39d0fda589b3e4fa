/*
 * Holds one product's purchase unit price with the time and line it came from.
 */
package ir.talsarex.core.database

data class PurchasePriceRow(
    val productId: String,
    val unitPriceRial: Long,
    val occurredAtUtc: Long,
    val lineNo: Int,
)
