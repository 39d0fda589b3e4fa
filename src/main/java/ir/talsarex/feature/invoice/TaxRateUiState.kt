package ir.talsarex.feature.invoice

import ir.talsarex.core.common.PersianNumbers

/** The VAT screen. [percent] is what the operator typed. */
data class TaxRateUiState(
    val loading: Boolean = true,
    /** The rate currently in effect, exact, in basis points. */
    val currentRateBp: Int = 0,
    /** Field text, in percent. */
    val percent: String = "",
    val invalid: Boolean = false,
    val saving: Boolean = false,
) {
    /** The rate currently in effect, as a percentage, in Persian digits — display only. */
    val currentPercent: String get() = PersianNumbers.formatQuantity(currentRateBp * 10L)
}
