package ir.talsarex.core.domain.invoice

/** Full computed sale: line amounts, totals and settlement. */
data class SaleCalculation(
    val lines: List<SaleLineAmounts>,
    val totals: SaleTotals,
    val settlement: InvoiceSettlement,
    val customerPartyId: String?
)
