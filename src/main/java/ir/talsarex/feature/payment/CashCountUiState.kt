/*
 * Holds the cash-count screen's inputs and loaded data. From them it derives the chosen method's
 * book balance, the typed amount in rial, their difference and whether the form may be submitted,
 * all recomputed on every read.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.CashCount
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.CashFlowAccount
import java.util.UUID

/**
 * UI state of the cash-count screen.
 *
 * Money is kept as the toman string the person typed; [countedRial] converts it to rial.
 */
data class CashCountUiState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val accounts: List<CashFlowAccount> = emptyList(),
    val method: PaymentMethod = PaymentMethod.CASH,
    /** What was counted, in **toman** exactly as typed. */
    val countedToman: String = "",
    val description: String = "",
    val saving: Boolean = false,
    val recent: List<CashCount> = emptyList(),
    /** Generated once and kept across copies. */
    val countId: String = UUID.randomUUID().toString(),
) {
    /** What the book says should be in the register of the selected method. */
    val bookRial: Long?
        get() = accounts.firstOrNull { it.account == method.account }?.closingRial

    /** Counted amount converted to rial, or null when nothing valid was typed. */
    val countedRial: Long?
        get() = countedToman.takeIf { it.isNotBlank() }?.toRialOrNull()

    /**
     * How much the count differs from the book: positive is a surplus, negative a
     * shortage. Null when either side is unknown.
     */
    val differenceRial: Long?
        get() {
            // Null when the field is blank or toRialOrNull rejects it; a counted 120,000 rial
            // against a book of 150,000 gives -30,000, a shortage.
            val counted = countedRial ?: return null
            // Null when no loaded account matches the method's account, for example before
            // accounts arrive, which keeps canSubmit false.
            val book = bookRial ?: return null
            return counted - book
        }

    /** Submittable when not saving and the count is known and differs from the book. */
    val canSubmit: Boolean
        get() = !saving && countedRial != null && differenceRial != null && differenceRial != 0L
}
