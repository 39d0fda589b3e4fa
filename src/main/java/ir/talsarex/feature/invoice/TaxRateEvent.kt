/*
 * One-off results of saving a tax rate: saved, or failed with an ErrorCode.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.common.ErrorCode

sealed interface TaxRateEvent {
    data object Saved : TaxRateEvent
    data class Failed(val code: ErrorCode) : TaxRateEvent
}
