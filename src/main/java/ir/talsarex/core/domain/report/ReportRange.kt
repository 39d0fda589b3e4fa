/*
 * Models a half-open UTC time span and builds spans for Jalali months, years, inclusive day ranges
 * and each ReportPeriod. Factories turn Jalali dates into UTC millis through JalaliDate. Every
 * instance passes the init check that start does not exceed end.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.calendar.JalaliDate

/**
 * بازه‌ی نیمه‌باز UTC: `start <= t < end`.
 */
data class ReportRange(
    val startUtc: Long,
    val endUtc: Long,
) {
    init {
        // Equal bounds are allowed and give an empty range that contains nothing.
        require(startUtc <= endUtc) { "report range end before start" }
    }

    fun contains(utc: Long): Boolean = utc >= startUtc && utc < endUtc

    fun intersect(other: ReportRange): ReportRange {
        val s = maxOf(startUtc, other.startUtc)
        val e = minOf(endUtc, other.endUtc)
        // Disjoint ranges give an empty range anchored at the other range's start, so contains()
        // is false for every instant.
        return if (s <= e) ReportRange(s, e) else ReportRange(other.startUtc, other.startUtc)
    }

    /**
     * Uses data-class equality, so any range with both bounds at the Long extremes counts as ALL.
     */
    fun isAll(): Boolean = this == ALL

    companion object {
        /** بازهٔ بی‌حد در هر دو سر. */
        val ALL = ReportRange(Long.MIN_VALUE, Long.MAX_VALUE)

        private const val DAY_MILLIS = 86_400_000L

        /**
         * بازهٔ یک ماهِ شمسی: از اولِ همان ماه تا اولِ ماهِ بعد، در UTC.
         */
        private fun monthRange(year: Int, month: Int): ReportRange {
            // Month 12 (Esfand) wraps to Farvardin of the next year, so the end is the first day
            // of the following year.
            val (nextYear, nextMonth) = if (month == 12) year + 1 to 1 else year to month + 1
            val start = JalaliDate.toEpochMillisUtc(JalaliDate(year, month, 1))
            val end = JalaliDate.toEpochMillisUtc(JalaliDate(nextYear, nextMonth, 1))
            return ReportRange(start, end)
        }

        /**
         * بازهٔ یک سالِ شمسی: از اول فروردینِ [year] تا اول فروردینِ سالِ بعد، در UTC.
         */
        fun fiscalYear(year: Int): ReportRange {
            val start = JalaliDate.toEpochMillisUtc(JalaliDate(year, 1, 1))
            val end = JalaliDate.toEpochMillisUtc(JalaliDate(year + 1, 1, 1))
            return ReportRange(start, end)
        }

        /**
         * بازه‌ی دوره‌ی [period] نسبت به لحظهٔ [nowUtc].
         */
        fun of(period: ReportPeriod, nowUtc: Long): ReportRange {
            val today = JalaliDate.fromEpochMillisUtc(nowUtc)
            return when (period) {
                ReportPeriod.THIS_MONTH -> monthRange(today.year, today.month)
                ReportPeriod.LAST_THREE_MONTHS -> {
                    // Months are counted as year*12 plus a zero-based month. For example, 1403/02
                    // gives 16835-2=16833, which floorDiv and floorMod turn into 1402 and 11+1=12.
                    // The range then runs from 1402/12/01 to the end of 1403/02, three months.
                    val startIndex = today.year * 12 + (today.month - 1) - 2
                    val startYear = Math.floorDiv(startIndex, 12)
                    val startMonth = Math.floorMod(startIndex, 12) + 1
                    ReportRange(
                        startUtc = JalaliDate.toEpochMillisUtc(JalaliDate(startYear, startMonth, 1)),
                        endUtc = monthRange(today.year, today.month).endUtc,
                    )
                }
                ReportPeriod.THIS_YEAR -> {
                    val start = JalaliDate.toEpochMillisUtc(JalaliDate(today.year, 1, 1))
                    val end = JalaliDate.toEpochMillisUtc(JalaliDate(today.year + 1, 1, 1))
                    ReportRange(start, end)
                }
                // Ignores nowUtc and returns the unbounded range.
                ReportPeriod.ALL -> ALL
            }
        }

        /**
         * بازهٔ روزهای [startInclusive] تا [endInclusive]، هر دو شامل، به صورتِ
         * `[startUtc, endUtc)`.
         */
        fun ofDays(startInclusive: JalaliDate, endInclusive: JalaliDate): ReportRange {
            val start = JalaliDate.toEpochMillisUtc(startInclusive)
            val end = JalaliDate.toEpochMillisUtc(endInclusive)
            // Checked before adding a day. Otherwise an end one day before the start would become
            // an empty range and still pass the constructor's check.
            require(start <= end) { "report range end before start" }
            // One day is added so the end day is included. A single day with equal start and end
            // yields a 24-hour span.
            return ReportRange(start, end + DAY_MILLIS)
        }
    }
}
