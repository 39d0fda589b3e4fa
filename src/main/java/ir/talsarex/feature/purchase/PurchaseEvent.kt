/*
 * Sealed result events, where success carries a fiscal year and number, and failure carries an
 * ErrorCode.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.common.ErrorCode

sealed interface PurchaseEvent {
    data class Saved(val fiscalYear: Int, val number: Long) : PurchaseEvent
    data class Failed(val code: ErrorCode) : PurchaseEvent
}
