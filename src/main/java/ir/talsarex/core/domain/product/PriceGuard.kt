/*
 * Builds a PriceCheck that uses only a positive last purchase price as the floor and flags sale
 * prices strictly under it.
 */
package ir.talsarex.core.domain.product

/**
 * The "won't sell below purchase" guard. Pure — no Android dependency.
 *
 * A missing or non-positive last purchase price is never treated as a zero-rial floor
 * (which would make every price "below" it).
 */
object PriceGuard {
    /**
     * @param saleUnitPriceRial the sale unit price being checked (rial).
     * @param lastPurchaseRial the product's last known purchase price, or null when unknown.
     */
    fun check(saleUnitPriceRial: Long, lastPurchaseRial: Long?): PriceCheck {
        // Zero or negative prices become null, so the result reports no history.
        val floor = lastPurchaseRial?.takeIf { it > 0L }
        // A price equal to the floor passes; floor 1000, sale 999 is below.
        val belowPurchase = floor != null && saleUnitPriceRial < floor
        return PriceCheck(
            lastPurchaseRial = floor,
            isBelowPurchase = belowPurchase,
        )
    }
}
