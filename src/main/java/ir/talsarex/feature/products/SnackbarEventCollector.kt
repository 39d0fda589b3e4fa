/*
 * Turns each product event collected from a flow into one of the message strings fixed at
 * construction, and shows it through the given snackbar host. Success events map one to one, and
 * failures are matched on their error code.
 */
package ir.talsarex.feature.products

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Renders one-shot [ProductsEvent]s as snackbars. Failures with a duplicate code, a duplicate
 * barcode or a locked unit ([ErrorCode]) get their own messages; any other error code falls back
 * to a generic message instead of showing the raw code name.
 */
internal class SnackbarEventCollector(
    private val createdMessage: String,
    private val updatedMessage: String,
    private val archivedMessage: String,
    private val restoredMessage: String,
    private val duplicateCodeMessage: String,
    private val duplicateBarcodeMessage: String,
    private val unitLockedMessage: String,
    private val genericErrorMessage: String,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<ProductsEvent> {
    override suspend fun emit(value: ProductsEvent) {
        val message = when (value) {
            ProductsEvent.Created -> createdMessage
            ProductsEvent.Updated -> updatedMessage
            ProductsEvent.Archived -> archivedMessage
            ProductsEvent.Restored -> restoredMessage
            is ProductsEvent.Failed -> when (value.code) {
                ErrorCode.DUPLICATE_CODE -> duplicateCodeMessage
                ErrorCode.DUPLICATE_BARCODE -> duplicateBarcodeMessage
                ErrorCode.PRODUCT_UNIT_LOCKED -> unitLockedMessage
                else -> genericErrorMessage
            }
        }
        // showSnackbar suspends until the snackbar is dismissed, so a flow collected with this
        // collector shows its events one at a time rather than replacing each other.
        snackbarHostState.showSnackbar(message)
    }
}
