/*
 * STAND-IN for Poolakey's payment configuration (see ../Payment.kt): only what BazaarBilling passes.
 */
package ir.cafebazaar.poolakey.config

class PaymentConfiguration(val localSecurityCheck: SecurityCheck)

sealed class SecurityCheck {
    object Disable : SecurityCheck()
}
