/*
 * Holds a Jalali calendar day as a validated year, month and day, and converts it to and from UTC
 * epoch millis through a Julian Day Number. Going to an instant, jalCal finds the Gregorian year
 * and the March day of Nowruz, and g2d turns that into a day number. Going back, d2g gives the
 * Gregorian year and the day is measured from that year's Nowruz. Every constructed value,
 * including those built by d2j, passes the init checks.
 */
package ir.talsarex.core.domain.calendar

import ir.talsarex.core.common.PersianNumbers

/**
 * A Jalali (Solar Hijri) calendar date.
 *
 * The value object holds three integers, not an epoch-millis instant. An epoch
 * instant identifies a *moment*, and a calendar date names a *day*; so the date
 * is kept whole, and converted to a UTC instant only when needed.
 *
 * The instant of a date is `00:00:00` of that day in the UTC zone, so the same
 * day always maps to the same instant regardless of the device's zone.
 */
data class JalaliDate(val year: Int, val month: Int, val day: Int) {

    init {
        // MIN_YEAR..MAX_YEAR lies inside the BREAKS bounds, so jalCal's own require cannot fail
        // for a constructed date.
        require(year in MIN_YEAR..MAX_YEAR) { "Jalali year out of range: $year" }
        require(month in 1..12) { "Jalali month out of range: $month" }
        require(day in 1..lengthOfMonth(year, month)) {
            "Jalali day out of range: $day/$month/$year"
        }
    }

    companion object {

        // The Julian Day Number of 1970-01-01, the epoch every instant is
        // measured from.
        private const val JDN_EPOCH_1970 = 2_440_588L

        private const val MILLIS_PER_DAY = 86_400_000L

        // Within the range covered by the [BREAKS] table below.
        private const val MIN_YEAR = 1
        private const val MAX_YEAR = 3177

        /** Days in a month. Months 1..6 are 31 days, 7..11 are 30, month 12 is 30 in a leap year and 29 otherwise. */
        fun lengthOfMonth(year: Int, month: Int): Int = when {
            month <= 6 -> 31
            month <= 11 -> 30
            // Branch order matters: months 1..11 return before the leap test, so only month 12
            // reaches jalCal.
            isLeapYear(year) -> 30
            else -> 29
        }

        fun isLeapYear(year: Int): Boolean = jalCal(year, withoutLeap = false).leap == 0

        /**
         * The Jalali fiscal year a UTC instant falls in: simply the Jalali
         * calendar year it falls in, read in UTC.
         */
        fun fiscalYearOf(occurredAtUtc: Long): Int = fromEpochMillisUtc(occurredAtUtc).year

        /**
         * The date typed into a text box.
         *
         * Persian and Arabic-Indic digits are folded first, and spaces, dashes
         * and dots are accepted as separators. Returns null rather than throwing
         * for anything that is not a valid year/month/day.
         */
        fun parse(text: String?): JalaliDate? {
            if (text.isNullOrBlank()) return null
            val parts = PersianNumbers.toAsciiDigits(text)
                .trim()
                .map { if (it == ' ' || it == '-' || it == '.') '/' else it }
                .joinToString("")
                .split('/')
                .filter { it.isNotEmpty() }
            if (parts.size != 3) return null
            // The return inside the inline map leaves parse itself, so any non-numeric part makes
            // the whole result null.
            val nums = parts.map { it.toIntOrNull() ?: return null }
            return try {
                JalaliDate(nums[0], nums[1], nums[2])
            } catch (_: IllegalArgumentException) {
                // Out of range, not structurally wrong; treated the same as
                // unparseable input.
                null
            }
        }

        /** Converts the Jalali date at 00:00:00 UTC to its epoch-millis instant. */
        fun toEpochMillisUtc(date: JalaliDate): Long {
            val jdn = j2d(date.year, date.month, date.day)
            // Example: 1348/10/11 falls 286 days after its Nowruz on 21 March 1969, which makes it
            // JDN 2,440,588, so it maps to instant 0.
            return (jdn - JDN_EPOCH_1970) * MILLIS_PER_DAY
        }

        /**
         * The Jalali date an instant falls on, read in UTC.
         *
         * This is deliberately the UTC reading and not the device's zone, so it
         * is the inverse of [toEpochMillisUtc].
         */
        fun fromEpochMillisUtc(epochMillis: Long): JalaliDate {
            // floorDiv rounds negative instants down, so -1 ms lands on the day before the epoch
            // rather than on the epoch day.
            val jdn = Math.floorDiv(epochMillis, MILLIS_PER_DAY) + JDN_EPOCH_1970
            return d2j(jdn.toInt())
        }

        // ---------------------------------------------------------------------
        // The Jalali <-> Julian Day Number conversion. Both are integer-exact;
        // nothing is floating point, so no date can be off by a day through
        // rounding.
        //
        // The Jalali leap years follow 33-year cycles; [BREAKS] lists the years
        // at which the cycle pattern changes. The last element, 3178, is the
        // exclusive upper bound of the supported range.
        // ---------------------------------------------------------------------
        private val BREAKS = intArrayOf(
            -61, 9, 38, 199, 426, 686, 756, 818, 1_111, 1_181, 1_210, 1_635,
            2_060, 2_097, 2_192, 2_262, 2_324, 2_394, 2_456, 3_178,
        )

        // The Jalali character of a year: `leap` is 0 for a leap year (and the
        // number of years since the last leap year otherwise), `gregorianYear`
        // is the Gregorian year in which the Jalali year begins, and `march` is
        // the day of March on which it begins.
        private data class JalCal(val leap: Int, val gregorianYear: Int, val march: Int)

        private fun jalCal(jy: Int, withoutLeap: Boolean): JalCal {
            val breaksLen = BREAKS.size
            val gy = jy + 621
            var leapJ = -14
            var jp = BREAKS[0]
            require(jy in BREAKS[0] until BREAKS[breaksLen - 1]) { "invalid Jalali year: $jy" }
            var jump = 0
            var i = 1
            // Count leap years over the whole cycles before the one holding jy.
            while (i < breaksLen) {
                val jm = BREAKS[i]
                jump = jm - jp
                if (jy < jm) break
                // Each whole 33-year span contributes 8 leap years, plus one for every four
                // remaining years.
                leapJ += (jump / 33) * 8 + (jump % 33) / 4
                jp = jm
                i++
            }
            var n = jy - jp
            // Add the leap years within the current cycle.
            leapJ += (n / 33) * 8 + (n % 33 + 3) / 4
            // Adds one leap year when the cycle holding jy leaves a remainder of 4 when divided by
            // 33 and jy is exactly four years before the cycle's end.
            if (jump % 33 == 4 && jump - n == 4) leapJ += 1

            val leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150
            // march is the March day of Nowruz: 20, plus the Jalali leap days counted, minus the
            // Gregorian ones.
            val march = 20 + leapJ - leapG

            var leap = 0
            if (!withoutLeap) {
                if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33
                leap = ((n + 1) % 33 - 1) % 4
                // The value -1 arises when (n + 1) % 33 is 0, the final year of a 33-year run, and
                // is reported as four years since a leap.
                if (leap == -1) leap = 4
            }
            return JalCal(leap, gy, march)
        }

        // Jalali -> Julian Day Number.
        private fun j2d(jy: Int, jm: Int, jd: Int): Int {
            val c = jalCal(jy, withoutLeap = true)
            // Days since the first of Farvardin: 31 days for each of the first six
            // months, 30 for each month after.
            val gdMonth = (jm - 1)
            // (jm / 7) * (jm - 7) takes off one day for each month past the seventh. For jm = 8
            // and jd = 1 it gives 7*31 - 1 = 216, which is 186 + 30.
            val gd = gdMonth * 31 - (jm / 7) * (jm - 7) + jd - 1
            return g2d(c.gregorianYear, 3, c.march) + gd
        }

        // Julian Day Number -> Jalali.
        private fun d2j(jdn: Int): JalaliDate {
            val g = d2g(jdn)
            var jy = g.year - 621
            val c = jalCal(jy, withoutLeap = false)
            // offset counts days from the Nowruz of the Jalali year that starts in this Gregorian
            // year; a negative value means jdn falls before that Nowruz.
            var offset = jdn - g2d(g.year, 3, c.march)
            if (offset >= 0) {
                // 185 is the last offset in the first six months, 6 * 31 - 1. The 186 subtracted
                // below makes months 7..12 count from 0.
                if (offset <= 185) {
                    // One of the first six 31-day months.
                    return JalaliDate(jy, 1 + offset / 31, (offset % 31) + 1)
                }
                offset -= 186
            } else {
                // Before this Gregorian year's Nowruz: still the previous Jalali year.
                jy = g.year - 622
                // A c.leap of 1 means the previous Jalali year was a leap year, so its second half
                // holds 180 days. An offset of -1 then becomes 179, the 30th of Esfand, or
                // otherwise 178, the 29th.
                offset += if (c.leap == 1) 180 else 179
            }
            return JalaliDate(jy, 7 + offset / 30, (offset % 30) + 1)
        }

        // Gregorian <-> Julian Day Number (the standard integer formulas).
        private fun g2d(gy: Int, gm: Int, gd: Int): Int {
            // (gm - 8) / 6 is -1 for January and February and 0 otherwise, so those two months
            // count with the previous year. (gm + 9) % 12 starts the month index at March.
            val d = ((gy + (gm - 8) / 6 + 100_100) * 1461) / 4 +
                (153 * ((gm + 9) % 12) + 2) / 5 + gd - 34_840_408
            return d - ((gy + 100_100 + (gm - 8) / 6) / 100 * 3) / 4 + 752
        }

        private data class Gregorian(val year: Int, val month: Int, val day: Int)

        private fun d2g(jdn: Int): Gregorian {
            var j = 4 * jdn + 139_361_631
            j += ((4 * jdn + 183_187_720) / 146_097 * 3) / 4 * 4 - 3908
            val i = ((j % 1461) / 4) * 5 + 308
            val gd = ((i % 153) / 5) + 1
            val gm = ((i / 153) % 12) + 1
            /**
             * (8 - gm) / 6 is 1 for January and February, adding back the year that the
             * March-based count placed them in.
             */
            val gy = (j / 1461) - 100_100 + (8 - gm) / 6
            return Gregorian(gy, gm, gd)
        }
    }
}
