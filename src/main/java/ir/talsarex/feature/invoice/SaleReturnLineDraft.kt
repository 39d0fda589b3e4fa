/*
 * Editable draft of one sale line being returned; both derived values are recomputed from the
 * fields on every read.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.common.PersianNumbers

data class SaleReturnLineDraft(
    val saleLineId: String,
    val name: String,
    val soldThousandths: Long,
    val returnedThousandths: Long,
    /** Quantity to return, as typed. */
    val quantityText: String = "",
    /** Whether the returned units are defective. */
    val defective: Boolean = false,
) {
    /**
     * E.g. 5000 sold and 2000 already returned leaves 3000.
     */
    val remainingThousandths: Long get() = soldThousandths - returnedThousandths

    /** Parsed quantity, or null when the text doesn't parse or isn't positive. */
    val quantityThousandths: Long? get() =
        PersianNumbers.parseQuantity(quantityText)?.takeIf { it > 0L }
}
