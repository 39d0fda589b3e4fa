/*
 * Forwards the store name and billing construction to BillingFactory, so callers use one entry
 * point.
 */
package ir.talsarex.app.license.billing

import android.content.Context

object BillingProvider {

    /** The distribution store this build uses. */
    val store: String = BillingFactory.STORE

    fun create(context: Context): StoreBilling = BillingFactory.create(context)
}
