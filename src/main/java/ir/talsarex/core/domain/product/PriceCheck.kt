package ir.talsarex.core.domain.product

/**
 * Result of checking a sale unit price against the product's last purchase price — the
 * "won't sell below purchase" guard.
 */
data class PriceCheck(
    /**
     * The last purchase price on record, or null when there is none (there is nothing to
     * anchor a floor to). Never a phantom `0`, so "unknown" stays distinguishable.
     */
    val lastPurchaseRial: Long?,
    /** `true` when there IS a purchase price and the sale unit price is below it. */
    val isBelowPurchase: Boolean,
) {
    /** Whether a purchase price is on record. */
    val hasHistory: Boolean get() = lastPurchaseRial != null
}
