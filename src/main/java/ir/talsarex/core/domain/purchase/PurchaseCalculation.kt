/*
 * Immutable result pairing per-line amounts and totals with supplier, tax flag and paid rial.
 */
package ir.talsarex.core.domain.purchase

data class PurchaseCalculation(
    val lines: List<PurchaseLineAmounts>,
    val totals: PurchaseTotals,
    val supplierPartyId: String?,
    val taxRecoverable: Boolean,
    val paidRial: Long
)
