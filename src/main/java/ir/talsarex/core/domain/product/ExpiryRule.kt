/*
 * Decides expiry warnings from a stored warning-day setting and caller-supplied epoch-millis
 * times: warningDays cleans the setting, then isWarning and daysUntil compare an expiry against
 * now.
 */
package ir.talsarex.core.domain.product

/**
 * Pure rules for product expiry dating. No clock access — "now" is always an epoch-millis
 * argument.
 */
object ExpiryRule {
    /** Default when no [KEY_WARNING_DAYS] value is stored or the stored value is unusable. */
    const val DEFAULT_WARNING_DAYS = 30

    /** `settings` key for the warning window in days. */
    const val KEY_WARNING_DAYS = "expiry_warning_days"

    /**
     * Upper bound of the accepted warning window; a larger stored value falls back to the default.
     */
    const val MAX_WARNING_DAYS = 365

    /**
     * The 24L makes the product Long, so day counts up to a year (over 3e10 ms) cannot overflow
     * Int.
     */
    const val MILLIS_PER_DAY = 24L * 60 * 60 * 1000

    /**
     * Parses the raw stored value for [KEY_WARNING_DAYS]. A garbled value (non-numeric,
     * zero, negative, too large) falls back to [DEFAULT_WARNING_DAYS]. Only a value that
     * parses to a 1..[MAX_WARNING_DAYS] day count is used as-is.
     */
    fun warningDays(stored: String?): Int = stored?.trim()?.toIntOrNull()?.takeIf { it in 1..MAX_WARNING_DAYS }
        ?: DEFAULT_WARNING_DAYS

    /**
     * True when [expiryAtUtc] lies before [nowUtc] + [warningDays] days, i.e. it is already
     * past or falls inside the warning window.
     *
     * A null [expiryAtUtc] means "no expiry set", so this is always false.
     *
     * A negative [warningDays] yields false, and the window end is capped at
     * `Long.MAX_VALUE` on overflow.
     */
    fun isWarning(expiryAtUtc: Long?, nowUtc: Long, warningDays: Int): Boolean {
        if (expiryAtUtc == null) return false
        // Int is widened before multiplying, so even Int.MAX_VALUE days fits in a Long; a negative
        // day count stays negative.
        val windowMillis = warningDays.toLong() * MILLIS_PER_DAY
        if (windowMillis < 0) return false // negative day count: no window
        // Checks against MAX_VALUE minus the window instead of adding first, so the horizon
        // saturates instead of wrapping negative; e.g. 30 days adds 2,592,000,000 ms.
        val horizonUtc = if (nowUtc > Long.MAX_VALUE - windowMillis) Long.MAX_VALUE else nowUtc + windowMillis
        return expiryAtUtc < horizonUtc
    }

    /**
     * Whole days from [nowUtc] to [expiryAtUtc], floored (negative once already past).
     */
    fun daysUntil(expiryAtUtc: Long, nowUtc: Long): Int = Math.floorDiv(expiryAtUtc - nowUtc, MILLIS_PER_DAY).toInt()
}
