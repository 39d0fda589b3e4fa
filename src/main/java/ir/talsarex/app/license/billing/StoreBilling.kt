/*
 * Defines the store billing contract: a store name, a callback-based purchase flow for each SKU,
 * and dispose for cleanup.
 */
package ir.talsarex.app.license.billing

/**
 * Strategy for one distribution store (Bazaar).
 */
interface StoreBilling {
    val store: String

    /** Launch the store purchase flow for the given SKU; [onResult] gets the outcome. */
    fun purchase(host: BillingHost, sku: String, onResult: (BillingResult) -> Unit)

    fun dispose()
}
