/*
 * `closingRial` is derived on every read from the three amounts.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/** One money account on the cash-flow report: its opening, movement and closing. */
data class CashFlowAccount(
    val account: Account,
    val openingRial: Long,
    val inRial: Long,
    val outRial: Long,
) {
    val closingRial: Long get() = openingRial + inRial - outRial

    /** Whether the account has an opening balance or any movement in the range. */
    val hasMovement: Boolean get() = inRial != 0L || outRial != 0L || openingRial != 0L
}
