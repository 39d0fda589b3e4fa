/*
 * Holds a tax rate as integer basis points with its start instant; 1000 bp is 10%, so 250 bp is
 * 2.5%.
 */
package ir.talsarex.core.domain.tax

/**
 * A business-wide tax rate effective from an instant. In basis points
 * (1/100 %) so it is integer-exact; [TEN_PERCENT_BP] is 10%.
 */
data class TaxRate(
    val rateBp: Int,
    val effectiveFromUtc: Long,
) {
    companion object {
        /** 10% in basis points: 1000 bp. */
        const val TEN_PERCENT_BP: Int = 1000
    }
}
