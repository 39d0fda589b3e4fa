/*
 * Wraps LicenseViewModel.activateWithKey as a no-argument callback, forwarding every invocation
 * directly.
 */
package ir.talsarex.app.ui.license

private class ActivationCardActivate(private val receiver: LicenseViewModel) : () -> Unit {
    override fun invoke() = receiver.activateWithKey()
}
