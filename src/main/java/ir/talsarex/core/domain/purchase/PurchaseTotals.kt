/*
 * Rial totals of a purchase, with its inventory value alongside.
 */
package ir.talsarex.core.domain.purchase

data class PurchaseTotals(
    val grossRial: Long,
    val discountRial: Long,
    val netRial: Long,
    val taxRial: Long,
    val totalRial: Long,
    val inventoryRial: Long,
)
