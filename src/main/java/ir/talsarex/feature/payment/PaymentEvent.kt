/*
 * One-off outcomes of a save: Saved with fiscal year and number, or Failed with a code.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.common.ErrorCode

/** رویداد یک‌بار‌مصرف (موفقیت / خطا). */
sealed interface PaymentEvent {
    data class Saved(val fiscalYear: Int, val number: Long) : PaymentEvent
    data class Failed(val code: ErrorCode) : PaymentEvent
}
