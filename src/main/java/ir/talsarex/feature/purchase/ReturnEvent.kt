/*
 * Outcomes of saving a return: the saved document number, or a failure error code.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.common.ErrorCode

/** Return-save outcomes. */
sealed interface ReturnEvent {
    data class Saved(val number: Long) : ReturnEvent
    data class Failed(val code: ErrorCode) : ReturnEvent
}
