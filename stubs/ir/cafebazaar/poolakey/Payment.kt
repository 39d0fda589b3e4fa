/*
 * STAND-IN for the Bazaar store's billing library (Poolakey), which no registry here serves.
 * Only the members app/license/billing/BazaarBilling.kt calls, in the form it calls them. The store
 * app is never present on this host: connect always reports connectionFailed, and no purchase is
 * ever reported as made.
 */
package ir.cafebazaar.poolakey

import android.content.Context
import androidx.activity.result.ActivityResultRegistry
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.request.PurchaseRequest

class Payment(context: Context, config: PaymentConfiguration) {

    fun connect(callback: (ConnectionCallback) -> Unit): Connection {
        val events = ConnectionCallback().also(callback)
        events.failed?.invoke()
        return Connection()
    }

    fun purchaseProduct(
        registry: ActivityResultRegistry,
        request: PurchaseRequest,
        callback: (PurchaseCallback) -> Unit,
    ) {
        PurchaseCallback().also(callback).notStarted?.invoke()
    }
}

class Connection {
    fun disconnect() = Unit
}

class ConnectionCallback {
    internal var failed: (() -> Unit)? = null
    fun connectionSucceed(block: () -> Unit) = Unit
    fun connectionFailed(block: () -> Unit) { failed = block }
}

class PurchaseInfo(val purchaseToken: String)

class PurchaseCallback {
    internal var notStarted: (() -> Unit)? = null
    fun purchaseSucceed(block: (PurchaseInfo) -> Unit) = Unit
    fun purchaseCanceled(block: () -> Unit) = Unit
    fun purchaseFailed(block: () -> Unit) = Unit
    fun failedToBeginFlow(block: () -> Unit) { notStarted = block }
}
