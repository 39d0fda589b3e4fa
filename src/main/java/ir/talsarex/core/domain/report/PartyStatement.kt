/*
 * Holds one party's statement; the closing balance and the settled and owes-shop flags all derive
 * from the two totals, not from the lines.
 */
package ir.talsarex.core.domain.report

/**
 * کاردِکسِ یک طَرَف: چه چیزی دَریافت یا پَرداخت شده و چه مانده‌ای باز است.
 */
data class PartyStatement(
    val partyId: String,
    val partyName: String,
    val lines: List<PartyStatementLine>,
    val totalDebitRial: Long,
    val totalCreditRial: Long,
) {
    /**
     * حاصلِ جَمعِ بِدهکار − بِستانکار.
     */
    val closingRial: Long get() = totalDebitRial - totalCreditRial

    val isEmpty: Boolean get() = lines.isEmpty()
    /**
     * An empty statement built by PartyReports.statement has zero totals and so also counts as
     * settled.
     */
    val isSettled: Boolean get() = closingRial == 0L

    /**
     * مانده مُثبَت است: طَرَف به فُروشگاه بِدهکار است.
     */
    val owesShop: Boolean get() = closingRial > 0
}
