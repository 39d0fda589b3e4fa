/*
 * Classifies a debt's age into four day ranges: ageInDays turns two epoch-millisecond instants
 * into whole elapsed days, and of maps that count to a bucket.
 */
package ir.talsarex.core.domain.report

/**
 * خانه‌ی سِن بدهی: تا ۳۰ / ۳۱–۶۰ / ۶۱–۹۰ / بالای ۹۰ روز.
 *
 * این enum خانه‌بندی و محاسبه‌ی سِن به روز را تعریف می‌کند.
 */
enum class AgeBucket {
    /** تا ۳۰ روز. */
    UP_TO_30_DAYS,

    /** ‏۳۱ تا ۶۰ روز. */
    DAYS_31_TO_60,

    /** ‏۶۱ تا ۹۰ روز. */
    DAYS_61_TO_90,

    /** بیش از ۹۰ روز. */
    OVER_90_DAYS;

    /**
     * Example for ageInDays: 90000000 ms elapsed is 86400000 plus 3600000, so floorDiv yields 1
     * day; a partial day never rounds up.
     */
    companion object {
        /** طول یک روز به میلی‌ثانیه. */
        const val MILLIS_PER_DAY: Long = 24L * 60 * 60 * 1000

        /** سن `days` روزه را به خانه‌ی [AgeBucket] می‌نگارد. */
        fun of(days: Long): AgeBucket = when {
            // Bounds are inclusive and tested in order: 30 maps to UP_TO_30_DAYS, 31 to
            // DAYS_31_TO_60, and a negative count also lands here.
            days <= 30L -> UP_TO_30_DAYS
            days <= 60L -> DAYS_31_TO_60
            days <= 90L -> DAYS_61_TO_90
            else -> OVER_90_DAYS
        }

        /**
         * سن به روز یک تراکنش در لحظه‌ی [asOfUtc] (epoch-millis).
         *
         * تقسیم گرد-به-پایین + کران ۰: تراکنش هم‌زمان/آینده ≈ روز صفر (جاری) می‌شود
         * نه سِن منفی.
         */
        fun ageInDays(occurredAtUtc: Long, asOfUtc: Long): Long =
            Math.floorDiv(asOfUtc - occurredAtUtc, MILLIS_PER_DAY).coerceAtLeast(0L)
    }
}
