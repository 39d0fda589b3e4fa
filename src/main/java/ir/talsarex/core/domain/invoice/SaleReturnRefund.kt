/*
 * Holds one refund split by tender.
 */
package ir.talsarex.core.domain.invoice

/**
 * How a return's total is paid back, rial per tender method.
 */
data class SaleReturnRefund(
    val cashRial: Long,
    val cardRial: Long,
    val creditRial: Long,
) {
    /**
     * Computed on each read; overflow throws ArithmeticException.
     */
    val totalRial: Long
        get() = Math.addExact(Math.addExact(cashRial, cardRial), creditRial)
}
