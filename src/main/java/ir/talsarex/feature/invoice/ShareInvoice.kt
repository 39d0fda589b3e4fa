/*
 * Runs the PDF share on the IO dispatcher and reports back through the caller's Compose state and
 * snackbar host.
 */
package ir.talsarex.feature.invoice

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import ir.talsarex.core.domain.repository.SaleInvoice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shares [invoice] as a PDF through [InvoicePdf.share] on the IO dispatcher.
 *
 * Clears the [sharing] flag *before* reporting failure; any error thrown while
 * sharing is shown as a snackbar instead of propagating.
 */
internal suspend fun shareInvoice(
    context: Context,
    invoice: SaleInvoice,
    sharing: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    failedMessage: String,
) {
    val sent = withContext(Dispatchers.IO) {
        // Any thrown error collapses to false, so a share error cannot skip the flag reset below.
        runCatching { InvoicePdf.share(context, invoice) }.isSuccess
    }
    sharing.value = false
    // showSnackbar suspends until the snackbar is dismissed, so this call returns only then.
    if (!sent) snackbarHostState.showSnackbar(failedMessage)
}
