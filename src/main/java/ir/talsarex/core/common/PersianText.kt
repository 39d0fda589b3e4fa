/*
 * Folds Persian text to one canonical spelling for search and tests whether a query occurs in a
 * candidate. normalize maps characters one by one first, then strips diacritics and collapses
 * whitespace. matches applies it to both sides, so either side may be typed with Arabic or Farsi
 * forms and with any digit set.
 */
package ir.talsarex.core.common

/**
 * Persian-aware text normalisation for search.
 *
 * Persian text can be spelled with Arabic or Farsi letter forms, diacritics, elongation
 * (tatweel), varying spaces, and Arabic/ASCII/Farsi digits. [normalize] folds all of these to a
 * single canonical form so a query matches regardless of how the underlying text was
 * typed or how the query was entered.
 */
object PersianText {

    /**
     * Only yeh and kaf are folded; other Arabic letter forms pass through unchanged.
     */
    private const val ARABIC_YEH = '\u064A'   // ي
    private const val FARSI_YEH = '\u06CC'    // ی
    private const val ARABIC_KAF = '\u0643'   // ك
    private const val FARSI_KAF = '\u06A9'    // ک

    // Arabic harakat (fatha, kasra, ... sukun), the dagger alif, and tatweel.
    private val diacritics = Regex("[\\u064B-\\u0652\\u0670\\u0640]")
    private val whitespace = Regex("[\\s\\u00A0\\u200C]+")

    /**
     * Returns a canonical form of [input] suitable for substring
     * matching: Arabic letters folded to Farsi, Arabic-Indic/ASCII digits folded to
     * Farsi digits, diacritics and tatweel removed, and whitespace collapsed to single spaces.
     */
    fun normalize(input: String?): String {
        // Null and empty both give the empty string, which matches treats as match-all.
        if (input.isNullOrEmpty()) return ""
        val folded = buildString(input.length) {
            for (ch in input) {
                val code = ch.code
                // Both digit offsets land in the Farsi block: Arabic-Indic ٣ (0x0663) plus 0x90 is
                // ۳ (0x06F3), and ASCII '3' (0x33) plus 0x6C0 is also 0x06F3.
                when {
                    ch == ARABIC_YEH -> append(FARSI_YEH)
                    ch == ARABIC_KAF -> append(FARSI_KAF)
                    // Arabic-Indic digits (٠-٩) -> Farsi digits (۰-۹)
                    code in 0x0660..0x0669 -> append((code + 0x90).toChar())
                    // ASCII digits (0-9) -> Farsi digits (۰-۹)
                    code in '0'.code..'9'.code -> append((code + 0x6C0).toChar())
                    else -> append(ch)
                }
            }
        }
        // Diacritics are removed after folding and before whitespace collapses, and trim then
        // drops any space left at either end.
        return folded
            .replace(diacritics, "")
            .replace(whitespace, " ")
            .trim()
    }

    /**
     * True when [query] is empty (match everything) or [candidate] contains it, both
     * normalised.
     */
    fun matches(query: String?, candidate: String?): Boolean {
        val normalizedQuery = normalize(query)
        // A query made only of diacritics or spaces normalises to empty and so also matches
        // everything.
        if (normalizedQuery.isEmpty()) return true
        return normalize(candidate).contains(normalizedQuery)
    }
}
