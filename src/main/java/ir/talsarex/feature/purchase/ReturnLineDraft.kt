/*
 * Holds one purchase line's return entry: the amount bought, the amount already returned and the
 * typed quantity, all as thousandths of a unit.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.common.PersianNumbers

/** Per-line return quantity entry. */
data class ReturnLineDraft(
    val purchaseLineId: String,
    val name: String,
    val purchasedThousandths: Long,
    val returnedThousandths: Long,
    val quantityText: String = "",
) {
    /**
     * For example, 5000 bought and 2000 returned leaves 3000, which is three units.
     */
    val remainingThousandths: Long get() = purchasedThousandths - returnedThousandths
    /**
     * Null when the text does not parse or parses to zero or less.
     */
    val quantityThousandths: Long?
        get() = PersianNumbers.parseQuantity(quantityText)?.takeIf { it > 0 }
}
