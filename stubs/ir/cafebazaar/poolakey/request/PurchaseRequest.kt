/*
 * STAND-IN for Poolakey's purchase request (see ../Payment.kt): only what BazaarBilling passes.
 */
package ir.cafebazaar.poolakey.request

class PurchaseRequest(val productId: String, val payload: String?)
