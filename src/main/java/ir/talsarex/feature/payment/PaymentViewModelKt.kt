/*
 * Helpers for the payment screen. Amounts are typed in Toman and held as Rial through
 * PersianNumbers, and dates and numbers are shown in Persian digits.
 */
@file:JvmName("PaymentViewModelKt")

package ir.talsarex.feature.payment

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate

/** Parses a whole Toman amount; returns it in Rial, or null. */
fun String.toRialOrNull(): Long? {
    if (isBlank()) return null
    val toman = PersianNumbers.parseWhole(this) ?: return null
    // Zero and negative amounts are rejected.
    if (toman <= 0L) return null
    // Any exception from the conversion yields null.
    return runCatching { PersianNumbers.tomanToRial(toman) }.getOrNull()
}

fun rialLabel(amountRial: Long): String =
    PersianNumbers.toPersianDigits(PersianNumbers.rialToToman(amountRial).toString())

fun paymentDateLabel(occurredAtUtc: Long): String {
    val jalali = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    // Renders year/month/day, with month and day padded to two digits.
    return PersianNumbers.toPersianDigits("${jalali.year}/${jalali.month.toString().padStart(2, '0')}/${jalali.day.toString().padStart(2, '0')}")
}

/** A 4-digit zero-padded payment number, rendered in Persian digits. */
fun paymentNumberLabel(number: Long): String =
    PersianNumbers.toPersianDigits(number.toString().padStart(4, '0'))
