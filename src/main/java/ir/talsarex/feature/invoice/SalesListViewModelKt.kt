package ir.talsarex.feature.invoice

import ir.talsarex.core.common.PersianNumbers

/** The invoice's number as a Persian `۰۰۰۰۱۲` label. */
fun invoiceNumberLabel(number: Long): String =
    PersianNumbers.toPersianDigits(number.toString().padStart(6, '0'))
