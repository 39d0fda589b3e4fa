/*
 * A fixed-point quantity stored as thousandths in a Long, with a range-checked constructor from
 * whole units.
 */
package ir.talsarex.core.domain.inventory

/**
 * مقدار تعداد با دقت ۳ رقم اعشار. بر حسب هزارم ذخیره می‌شود (۱ = ۰٫۰۰۱).
 */
@JvmInline
value class Quantity(val thousandths: Long) {

    val isPositive: Boolean get() = thousandths > 0L

    // Callers read the same thousandths under this name.
    val value: Long get() = thousandths

    companion object {
        const val SCALE: Long = 1_000L

        fun ofWhole(whole: Long): Quantity {
            // The bound is Long.MAX_VALUE divided by 1000, so multiplying by SCALE cannot
            // overflow. For example, ofWhole(2) gives 2000.
            require(whole in -9_223_372_036_854_775L..9_223_372_036_854_775L) {
                "quantity out of range: $whole"
            }
            return Quantity(whole * SCALE)
        }
    }
}
