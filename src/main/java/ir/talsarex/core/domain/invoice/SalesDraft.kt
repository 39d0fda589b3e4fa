/*
 * Holds an unfinished sale: customer, lines, discount and payment split, keyed by id and
 * timestamped.
 */
package ir.talsarex.core.domain.invoice

/**
 * وضعیت غیرنهایی ثبت فروش/فاکتور.
 */
data class SalesDraft(
    val id: String,
    val customerPartyId: String? = null,
    val lines: List<SalesDraftLine> = emptyList(),
    val discountRial: Long = 0,
    val settlement: SalesDraftSettlement = SalesDraftSettlement.CASH,
    val mixedCashRial: Long = 0,
    val mixedCardRial: Long = 0,
    val updatedAtUtc: Long = 0
) {
    /**
     * Only content fields count; id, settlement and updatedAtUtc are ignored when deciding
     * emptiness.
     */
    val isEmpty: Boolean
        get() = lines.isEmpty() && customerPartyId == null && discountRial == 0L &&
            mixedCashRial == 0L && mixedCardRial == 0L
}
