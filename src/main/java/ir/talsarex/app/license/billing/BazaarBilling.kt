/*
 * Runs one Poolakey purchase at a time. The caller's callback is parked in pending, and the store
 * connection is opened lazily and then reused. Each purchase or connection outcome becomes a
 * BillingResult that is delivered through finish. dispose disconnects and drops any parked
 * callback.
 */
package ir.talsarex.app.license.billing

import android.content.Context
import ir.cafebazaar.poolakey.Connection
import ir.cafebazaar.poolakey.Payment
import ir.cafebazaar.poolakey.config.PaymentConfiguration
import ir.cafebazaar.poolakey.config.SecurityCheck
import ir.cafebazaar.poolakey.request.PurchaseRequest

/**
 * Bazaar (Poolakey) implementation.
 *
 * Poolakey's local security check is disabled; on success the purchase token
 * is handed back to the caller.
 */
class BazaarBilling(context: Context) : StoreBilling {

    override val store: String = "bazaar"

    private val payment = Payment(
        context.applicationContext,
        PaymentConfiguration(localSecurityCheck = SecurityCheck.Disable),
    )

    private var connection: Connection? = null
    private var pending: ((BillingResult) -> Unit)? = null

    override fun purchase(host: BillingHost, sku: String, onResult: (BillingResult) -> Unit) {
        // This replaces any earlier callback, so only the latest caller receives an outcome.
        pending = onResult
        connect {
            payment.purchaseProduct(host.registry, PurchaseRequest(sku, sku)) {
                it.purchaseSucceed { info -> finish(BillingResult.Paid(info.purchaseToken)) }
                it.purchaseCanceled { finish(BillingResult.Canceled) }
                it.purchaseFailed { finish(BillingResult.Failed("PURCHASE_FAILED")) }
                it.failedToBeginFlow { finish(BillingResult.Failed("BAZAAR_NOT_READY")) }
            }
        }
    }

    override fun dispose() {
        connection?.disconnect(); connection = null; pending = null
    }

    private fun connect(onReady: () -> Unit) {
        // Once a connection object exists, it is reused without waiting for connectionSucceed
        // again.
        if (connection != null) { onReady(); return }
        connection = payment.connect {
            it.connectionSucceed { onReady() }
            it.connectionFailed { finish(BillingResult.Failed("BAZAAR_NOT_INSTALLED")) }
        }
    }

    private fun finish(result: BillingResult) {
        // Clearing pending before invoking the callback delivers each outcome at most once; a
        // later outcome finds null and is dropped.
        val cb = pending; pending = null; cb?.invoke(result)
    }
}
