package ir.talsarex.core.domain.invoice

/** Header totals of a sale. */
data class SaleTotals(
    val grossRial: Long,
    val discountRial: Long,
    val netRial: Long,
    val taxRial: Long,
    val totalRial: Long,
)
