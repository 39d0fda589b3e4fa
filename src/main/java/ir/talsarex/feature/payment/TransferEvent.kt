/*
 * Results of saving a transfer: the saved fiscal year and number, or an error code.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.common.ErrorCode

sealed interface TransferEvent {
    data class Saved(val fiscalYear: Int, val number: Long) : TransferEvent
    data class Failed(val code: ErrorCode) : TransferEvent
}
