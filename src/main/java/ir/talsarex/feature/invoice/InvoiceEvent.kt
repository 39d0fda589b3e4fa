package ir.talsarex.feature.invoice

import ir.talsarex.core.common.ErrorCode

/** A one-shot outcome of issuing an invoice. */
sealed interface InvoiceEvent {
    /**
     * The invoice was saved as [number] in [fiscalYear].
     */
    data class Saved(val fiscalYear: Int, val number: Long) : InvoiceEvent

    /**
     * The invoice was not saved; [code] says why.
     */
    data class Failed(val code: ErrorCode) : InvoiceEvent
}
