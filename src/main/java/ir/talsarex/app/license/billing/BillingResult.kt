package ir.talsarex.app.license.billing

/** Outcome of one store purchase flow. */
sealed class BillingResult {
    data class Paid(val token: String) : BillingResult()
    object Canceled : BillingResult()
    data class Failed(val code: String) : BillingResult()
}
