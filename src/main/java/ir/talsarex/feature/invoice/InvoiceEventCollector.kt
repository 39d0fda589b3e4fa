/*
 * Turns each invoice event into a snackbar message. A successful save becomes the saved template
 * filled with a sale label, and a failure picks a prebuilt message by its error code. Because
 * showSnackbar suspends until the snackbar is dismissed, events collected from one flow are shown
 * one after another, never overlapped.
 */
package ir.talsarex.feature.invoice

import androidx.compose.material3.SnackbarHostState
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import kotlinx.coroutines.flow.FlowCollector

/**
 * رویدادهای [InvoiceEvent] را به پیام متنی تبدیل کرده و در اسنک‌بار نشان می‌دهد.
 */
internal class InvoiceEventCollector(
    private val savedTemplate: String,
    private val stockMessage: String,
    private val customerMessage: String,
    private val settlementMessage: String,
    private val dateMessage: String,
    private val discountMessage: String,
    private val taxMessage: String,
    private val emptyMessage: String,
    private val genericMessage: String,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<InvoiceEvent> {
    override suspend fun emit(value: InvoiceEvent) {
        val line = when (value) {
            is InvoiceEvent.Saved ->
                savedTemplate.format(
                    "فروش-${PersianNumbers.toPersianDigits(value.fiscalYear.toString())}-" +
                            PersianNumbers.toPersianDigits(value.number.toString().padStart(6, '0')),
                )
            is InvoiceEvent.Failed -> when (value.code) {
                ErrorCode.STOCK_NOT_ENOUGH -> stockMessage
                ErrorCode.INVOICE_CUSTOMER_REQUIRED -> customerMessage
                ErrorCode.SETTLEMENT_MISMATCH -> settlementMessage
                ErrorCode.DATE_BEFORE_LAST_MOVEMENT -> dateMessage
                // Both codes share the discount message; any code not listed falls back to the
                // generic message.
                ErrorCode.INVALID_DISCOUNT, ErrorCode.INVALID_AMOUNT -> discountMessage
                ErrorCode.INVALID_TAX_RATE -> taxMessage
                ErrorCode.INVOICE_EMPTY -> emptyMessage
                else -> genericMessage
            }
        }
        snackbarHostState.showSnackbar(line)
    }
}
