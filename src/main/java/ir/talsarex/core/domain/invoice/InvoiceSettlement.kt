/*
 * Holds a payment split into cash, card and credit Rial parts, rejects negative parts on
 * construction, and derives the total.
 */
package ir.talsarex.core.domain.invoice

/**
 * How the buyer pays. Amounts in Rial, split into cash, card and credit.
 */
data class InvoiceSettlement(
    val cashRial: Long = 0L,
    val cardRial: Long = 0L,
    val creditRial: Long = 0L
) {
    init {
        require(cashRial >= 0 && cardRial >= 0 && creditRial >= 0) { "settlement amounts must not be negative" }
    }

    val totalRial: Long get() = cashRial + cardRial + creditRial
    /**
     * Also true when cash is zero too, so an all-zero settlement counts as cash-only.
     */
    val isCashOnly: Boolean get() = cardRial == 0L && creditRial == 0L
}
