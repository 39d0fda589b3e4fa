/*
 * Consumed by SaleReturnEventCollector, which turns each case into a snackbar message.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.common.ErrorCode

/** Outcome of a return submission: the saved return's number or a coded failure. */
sealed interface SaleReturnEvent {
    data class Saved(val number: Long) : SaleReturnEvent

    data class Failed(val code: ErrorCode) : SaleReturnEvent
}
