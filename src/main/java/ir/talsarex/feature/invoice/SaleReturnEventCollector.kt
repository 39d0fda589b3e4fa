/*
 * Turns each SaleReturnEvent collected from a flow into a snackbar message, using localized
 * strings passed in at construction.
 */
package ir.talsarex.feature.invoice

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import kotlinx.coroutines.flow.FlowCollector

internal class SaleReturnEventCollector(
    private val savedTemplate: String,
    private val quantityMessage: String,
    private val emptyMessage: String,
    private val genericMessage: String,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<SaleReturnEvent> {
    override suspend fun emit(value: SaleReturnEvent) {
        val message =
            when (value) {
                is SaleReturnEvent.Saved -> savedTemplate.format(saleReturnNumberLabel(value.number))
                is SaleReturnEvent.Failed ->
                    when (value.code) {
                        // Only the quantity-too-high and empty-invoice codes get their own
                        // message; any other code falls back to the generic one.
                        ErrorCode.RETURN_QUANTITY_TOO_HIGH -> quantityMessage
                        ErrorCode.INVOICE_EMPTY -> emptyMessage
                        else -> genericMessage
                    }
            }
        // showSnackbar suspends until the snackbar is dismissed, so emit holds back the next event
        // until then.
        snackbarHostState.showSnackbar(message)
    }
}
