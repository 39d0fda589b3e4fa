/*
 * Wraps LicenseViewModel.logout as a no-argument callback, forwarding every invocation directly.
 */
package ir.talsarex.app.ui.license

private class ActivationCardLogout(private val receiver: LicenseViewModel) : () -> Unit {
    override fun invoke() = receiver.logout()
}
