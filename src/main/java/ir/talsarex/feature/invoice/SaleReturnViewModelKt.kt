/*
 * Formats a sale's UTC timestamp as a Jalali date label and a return number as a four-digit
 * zero-padded label, both converted to Persian digits.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate

/** A sale's date as a Persian `۱۴۰۵/۰۴/۲۷` label. */
fun saleDateLabel(occurredAtUtc: Long): String {
    val jalali = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    // Month and day are padded to two digits so labels keep a fixed width; for example, month 4
    // and day 7 give 1405/04/07 before digit conversion.
    val month = jalali.month.toString().padStart(2, '0')
    val day = jalali.day.toString().padStart(2, '0')
    return PersianNumbers.toPersianDigits("${jalali.year}/$month/$day")
}

/** The return number in Persian digits (`۰۰۰۱`). */
fun saleReturnNumberLabel(number: Long): String =
    PersianNumbers.toPersianDigits(number.toString().padStart(4, '0'))
