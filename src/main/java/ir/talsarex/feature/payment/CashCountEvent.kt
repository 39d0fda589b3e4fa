/*
 * Either a success carrying a number or a failure carrying an ErrorCode.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.common.ErrorCode

/** One-shot outcome of a save. */
sealed interface CashCountEvent {
    data class Saved(val number: Long) : CashCountEvent
    data class Failed(val code: ErrorCode) : CashCountEvent
}
