/*
 * Turns each one-time purchase screen event into a snackbar. emit picks one of the strings the
 * collector was built with and fills the saved template when needed. It then suspends on
 * showSnackbar until that snackbar is gone, so the flow hands over the next event only afterwards.
 */
package ir.talsarex.feature.purchase

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shows a snackbar message for each one-time event of the purchase screen.
 */
internal class PurchaseEventCollector(
    private val savedTemplate: String,
    private val supplierMessage: String,
    private val amountMessage: String,
    private val taxMessage: String,
    private val overpaidMessage: String,
    private val emptyMessage: String,
    private val genericMessage: String,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<PurchaseEvent> {

    override suspend fun emit(value: PurchaseEvent) {
        // Saved fills the template with year-number, where the number is zero-padded to six digits
        // before digit conversion. For example, year 1402 and number 57 give 1402-000057; longer
        // numbers stay whole.
        val message = when (value) {
            is PurchaseEvent.Saved -> savedTemplate.format(
                "${PersianNumbers.toPersianDigits(value.fiscalYear.toString())}-${
                    PersianNumbers.toPersianDigits(value.number.toString().padStart(6, '0'))
                }",
            )
            is PurchaseEvent.Failed -> when (value.code) {
                // Several codes share one message, and any code not listed falls to
                // genericMessage.
                ErrorCode.PURCHASE_SUPPLIER_REQUIRED -> supplierMessage
                ErrorCode.INVALID_AMOUNT,
                ErrorCode.INVALID_QUANTITY,
                ErrorCode.INVALID_DISCOUNT,
                ->
                    amountMessage
                ErrorCode.INVALID_TAX_RATE -> taxMessage
                ErrorCode.SETTLEMENT_MISMATCH -> overpaidMessage
                ErrorCode.INVOICE_EMPTY -> emptyMessage
                else -> genericMessage
            }
        }
        snackbarHostState.showSnackbar(message)
    }
}
