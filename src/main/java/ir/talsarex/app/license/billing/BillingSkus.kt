/*
 * Holds the monthly and yearly product SKUs that are passed to purchase.
 */
package ir.talsarex.app.license.billing

/** Product SKUs offered through the store. */
object BillingSkus {
    const val MONTH = "ema_month_1"
    const val YEAR = "ema_year_1"
}
