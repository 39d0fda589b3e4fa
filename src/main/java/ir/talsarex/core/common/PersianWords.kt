/*
 * Spells a Long in Persian words by splitting its magnitude into three-digit groups. Each group is
 * spelled with threeDigits and gets the scale word for its position, and the nonzero groups are
 * joined with " و ". Negative values get a leading word, and tomanInWords spells the rounded Toman
 * value from PersianNumbers.rialToToman.
 */
package ir.talsarex.core.common

import java.math.BigInteger

/**
 * Converts a whole-number amount to Persian words.
 * Uses the Persian structure with "و" between magnitude groups.
 */
object PersianWords {

    private val ONES = arrayOf("", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه")
    private val TEENS = arrayOf(
        "ده", "یازده", "دوازده", "سیزده", "چهارده",
        "پانزده", "شانزده", "هفده", "هجده", "نوزده",
    )
    private val TENS = arrayOf("", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود")
    private val HUNDREDS = arrayOf(
        "", "صد", "دویست", "سیصد", "چهارصد",
        "پانصد", "ششصد", "هفتصد", "هشتصد", "نهصد",
    )

    private val SCALES = arrayOf(
        "",
        "هزار",
        "میلیون",
        "میلیارد",
        "هزار میلیارد",
        "میلیون میلیارد",
        "میلیارد میلیارد",
    )

    private val THOUSAND = BigInteger.valueOf(1_000)

    fun toWords(value: Long): String {
        if (value == 0L) return "صفر"
        val negative = value < 0
        // BigInteger keeps the absolute value of Long.MIN_VALUE from overflowing.
        var remaining = BigInteger.valueOf(value).abs()

        // Split into groups of three digits.
        val groups = mutableListOf<Int>()
        while (remaining.signum() > 0) {
            // Groups are collected least significant first, so index i is the power of a thousand;
            // 1_205_003 gives [3, 205, 1].
            groups.add(remaining.mod(THOUSAND).toInt())
            remaining = remaining.divide(THOUSAND)
        }

        val parts = ArrayList<String>(groups.size)
        for (i in groups.indices.reversed()) {
            val group = groups[i]
            // Zero groups are skipped together with their scale word, so 1_000_005 reads as one
            // million and five without naming an empty thousand.
            if (group == 0) continue
            // The group index selects the scale word; index 0 has none, so its words stand alone.
            val scale = SCALES.getOrElse(i) { "" }
            parts.add(
                if (scale.isEmpty()) threeDigits(group)
                else "${threeDigits(group)} $scale",
            )
        }

        val body = parts.joinToString(" و ")
        return if (negative) "منفی $body" else body
    }

    /** Spells the Toman equivalent of [rial], rounded half away from zero. */
    fun tomanInWords(rial: Long): String = toWords(PersianNumbers.rialToToman(rial))

    private fun threeDigits(n: Int): String {
        val parts = ArrayList<String>(3)
        val hundreds = n / 100
        val rest = n % 100
        if (hundreds > 0) parts.add(HUNDREDS[hundreds])
        when {
            rest == 0 -> Unit
            rest < 10 -> parts.add(ONES[rest])
            // Values from 10 to 19 have their own words, so TEENS is indexed by rest - 10.
            rest < 20 -> parts.add(TEENS[rest - 10])
            else -> {
                val ten = rest / 10
                val one = rest % 10
                // The empty TENS entries at 0 and 1 are never reached here, because rest is at
                // least 20 in this branch.
                parts.add(TENS[ten])
                if (one > 0) parts.add(ONES[one])
            }
        }
        // Inner parts are also joined with " و ", so 205 becomes HUNDREDS[2] followed by " و " and
        // ONES[5].
        return parts.joinToString(" و ")
    }
}
