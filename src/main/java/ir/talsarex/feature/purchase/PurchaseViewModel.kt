/*
 * Helpers that convert between typed toman text and rial amounts, and that label dates and
 * document numbers in Persian digits.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate

/** Parse toman text → rial: 0 for blank, `null` on malformed text or when the
 *  conversion fails. */
fun String.toRialOrNull(): Long? {
    if (isBlank()) return 0L
    val toman = PersianNumbers.parseWhole(this) ?: return null
    return runCatching { PersianNumbers.tomanToRial(toman) }.getOrNull()
}

/**
 * Zero renders as empty text, the reverse of `toRialOrNull` reading blank text as 0.
 */
fun Long.toTomanText(): String = if (this == 0L) "" else PersianNumbers.rialToToman(this).toString()

/** Jalali `yyyy/MM/dd` label of `occurredAtUtc`, in Persian digits. */
fun purchaseDateLabel(occurredAtUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    val month = date.month.toString().padStart(2, '0')
    val day = date.day.toString().padStart(2, '0')
    return PersianNumbers.toPersianDigits("${date.year}/$month/$day")
}

/**
 * The number is zero-padded to at least four digits, so 7 becomes 0007.
 */
fun documentNumberLabel(number: Long): String =
    PersianNumbers.toPersianDigits(number.toString().padStart(4, '0'))
