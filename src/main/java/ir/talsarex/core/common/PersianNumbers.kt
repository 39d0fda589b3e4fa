/*
 * Converts between typed numeric strings and Long values, and renders Longs back as Persian-digit
 * text. The parsers first fold Farsi and Arabic-Indic digits to ASCII through toAsciiDigits, then
 * strip grouping and validate. The formatters group ASCII digits in threes before mapping them to
 * Farsi digits, and wrap negatives in a left-to-right isolate. Quantities are fixed-point Longs
 * scaled by SCALE, and the Rial to Toman rounding here also feeds formatToman.
 */
package ir.talsarex.core.common

/**
 * Locale-correct number formatting and input parsing for the fa-IR locale.
 *
 * This object renders amounts with Persian digits and Persian thousands separators
 * (U+066C), and can present the Toman equivalent of a Rial amount (1 Toman = 10 Rial).
 */
object PersianNumbers {

    /**
     * The parsers accept these alongside ASCII ',' and '.', while the formatters emit only these.
     */
    const val DECIMAL_SEPARATOR = '\u066B' // ٫
    const val GROUP_SEPARATOR = '\u066C'   // ٬

    /** Fixed-point scale for quantities: 1 unit == 1000. */
    const val SCALE = 1000L

    // LRI/PDI keep negative amounts opening with "-" in RTL paragraphs.
    private const val LEFT_TO_RIGHT_ISOLATE = '\u2066'
    private const val POP_DIRECTIONAL_ISOLATE = '\u2069'

    /**
     * In each block, digit d sits at base + d, so subtracting the base gives the digit value; for
     * example ۳ (0x06F3) minus 0x06F0 is 3.
     */
    private const val ARABIC_DIGIT_BASE = 0x0660 // ٠
    private const val ARABIC_NINE = '\u0669'     // ٩
    private const val FARSI_DIGIT_BASE = 0x06F0  // ۰
    private const val FARSI_NINE = '\u06F9'      // ۹

    /**
     * Converts Arabic-Indic (٠-٩) and Extended Arabic-Indic/Farsi (۰-۹) digits in
     * [input] to ASCII 0-9. Other characters are left untouched.
     */
    fun toAsciiDigits(input: String): String {
        val out = StringBuilder(input.length)
        for (ch in input) {
            val code = ch.code
            when {
                // The Farsi and Arabic-Indic ranges don't overlap, so the order of these branches
                // doesn't change the result.
                code in FARSI_DIGIT_BASE..(FARSI_DIGIT_BASE + 9) ->
                    out.append(('0' + (code - FARSI_DIGIT_BASE)).toChar())
                code in ARABIC_DIGIT_BASE..(ARABIC_DIGIT_BASE + 9) ->
                    out.append(('0' + (code - ARABIC_DIGIT_BASE)).toChar())
                else -> out.append(ch)
            }
        }
        return out.toString()
    }

    /**
     * Parses a whole-number [input] that may use Persian/Arabic digits and Persian or
     * ASCII grouping separators. Returns null if blank, non-numeric, or overflowing.
     * For fractional values use [parseQuantity] (grouping separators are ignored there).
     */
    fun parseWhole(input: String?): Long? {
        if (input.isNullOrBlank()) return null
        val ascii = toAsciiDigits(input)
        // Strip ASCII comma, Persian thousands separator, and whitespace as grouping.
        val cleaned = ascii.filterNot { it == ',' || it == GROUP_SEPARATOR || it.isWhitespace() }
        // A sign or any other character rejects the input, so negatives never parse; this check
        // runs before toLongOrNull, which would otherwise accept a leading '-' or '+'.
        if (cleaned.isEmpty() || cleaned.any { it !in '0'..'9' }) return null
        // toLongOrNull gives null past Long.MAX_VALUE, which covers the overflow case.
        return cleaned.toLongOrNull()
    }

    /**
     * Parses a decimal quantity, preserving up to 3 fractional digits ("1.5" -> 1500).
     * Accepts Persian/Arabic/ASCII digits and ASCII or Persian decimal and grouping
     * separators. Returns null for blank, malformed, or more than 3 fractional digits.
     */
    fun parseQuantity(input: String?): Long? {
        if (input.isNullOrBlank()) return null
        val ascii = toAsciiDigits(input)
        val cleaned = ascii
            .filterNot { it == ',' || it == GROUP_SEPARATOR || it.isWhitespace() }
            .replace(DECIMAL_SEPARATOR, '.')
        if (cleaned.isEmpty()) return null
        val parts = cleaned.split(".")
        // More than one decimal point is malformed.
        if (parts.size > 2) return null
        // An empty whole part, as in ".5", counts as zero.
        val wholePart = parts[0].ifEmpty { "0" }
        if (wholePart.any { it !in '0'..'9' }) return null
        // A missing or empty fraction, as in "2" or "2.", counts as zero.
        val fractionPart = parts.getOrNull(1)?.ifEmpty { null } ?: "0"
        if (fractionPart.length > 3 || fractionPart.any { it !in '0'..'9' }) return null
        val whole = wholePart.toLongOrNull() ?: return null
        // Right-padding to three digits turns "5" into 500 and "05" into 50, so "1.5" gives 1 ×
        // 1000 + 500 = 1500.
        val fraction = fractionPart.padEnd(3, '0').toLongOrNull() ?: return null
        return try {
            // Exact arithmetic turns overflow of the scaled value into null instead of letting it
            // wrap.
            Math.addExact(Math.multiplyExact(whole, SCALE), fraction)
        } catch (e: ArithmeticException) {
            null
        }
    }

    /** Converts ASCII digits in [input] to Farsi digits. Other characters are left untouched. */
    fun toPersianDigits(input: String): String {
        val out = StringBuilder(input.length)
        for (ch in input) {
            val code = ch.code
            if (code in '0'.code..'9'.code) {
                out.append((FARSI_DIGIT_BASE + (code - '0'.code)).toChar())
            } else {
                out.append(ch)
            }
        }
        return out.toString()
    }

    /** Renders an amount as a Persian digit string with Persian separators. */
    fun format(value: Long): String {
        val negative = value < 0
        // Grouping works on the string without its sign, so the '-' never counts as a digit
        // position.
        val digits = value.toString().removePrefix("-")
        val withSeparators = buildString {
            digits.forEachIndexed { index, ch ->
                if (index > 0 && (digits.length - index) % 3 == 0) append(GROUP_SEPARATOR)
                append(ch)
            }
        }
        val localized = toFarsiDigits(withSeparators)
        // Isolate only the rendered amount so the sign stays to the left of it.
        return if (negative) "$LEFT_TO_RIGHT_ISOLATE-$localized$POP_DIRECTIONAL_ISOLATE" else localized
    }

    /**
     * Renders a [SCALE]-scaled quantity with up to 3 fractional digits, omitting the
     * fraction when zero: 500 -> "۰٫۵"; 1000 -> "۱". Grouping separators
     * are applied to the whole part.
     */
    fun formatQuantity(thousandths: Long): String {
        val negative = thousandths < 0
        val abs = if (negative) -thousandths else thousandths
        // The whole part goes through format, so it is grouped and localised; abs is not negative
        // here, so format adds no isolate.
        val whole = format(abs / SCALE) // reuse Persian digits + separators
        val frac = abs % SCALE
        val body = if (frac == 0L) whole else {
            // The remainder is left-padded to three places and its trailing zeros are dropped: 50
            // becomes "050" and then "05", so 1050 renders as "۱٫۰۵".
            val fracDigits = frac.toString().padStart(3, '0').trimEnd('0')
            whole + DECIMAL_SEPARATOR + toFarsiDigits(fracDigits)
        }
        // Reuse the same LRI isolate + leading-sign contract as format().
        return if (negative) "$LEFT_TO_RIGHT_ISOLATE-$body$POP_DIRECTIONAL_ISOLATE" else body
    }

    /** Renders a Rial amount converted to Tomans (÷10, rounded) with Persian digits. */
    fun formatToman(rial: Long): String = format(rialToToman(rial))

    /** Rial -> Toman with round-half-up for positive amounts and symmetric negatives. */
    fun rialToToman(rial: Long): Long {
        // Adding or subtracting 5 before the truncating division rounds halves away from zero: 15
        // gives 2, -15 gives -2 and 14 gives 1.
        val rounded = if (rial >= 0) rial + 5 else rial - 5
        return rounded / 10
    }

    /** Toman -> Rial. */
    fun tomanToRial(toman: Long): Long = java.lang.Math.multiplyExact(toman, 10L)

    /**
     * Uses the same mapping as toPersianDigits and serves the formatters after grouping is done.
     */
    private fun toFarsiDigits(input: String): String {
        val out = StringBuilder(input.length)
        for (ch in input) {
            val code = ch.code
            if (code in '0'.code..'9'.code) {
                out.append((FARSI_DIGIT_BASE + (code - '0'.code)).toChar())
            } else {
                out.append(ch)
            }
        }
        return out.toString()
    }
}
