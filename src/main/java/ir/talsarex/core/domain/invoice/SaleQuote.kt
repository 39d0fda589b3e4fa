package ir.talsarex.core.domain.invoice

/** Full quote for a sale. */
data class SaleQuote(
    val lines: List<SaleLineAmounts>,
    val totals: SaleTotals
)
