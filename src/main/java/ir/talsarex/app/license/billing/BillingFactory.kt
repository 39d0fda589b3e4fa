/*
 * Builds the Bazaar billing strategy, and STORE names the store it serves.
 */
package ir.talsarex.app.license.billing

import android.content.Context

object BillingFactory {

    const val STORE = "bazaar"

    fun create(context: Context): StoreBilling = BazaarBilling(context)
}
