/*
 * Wraps LicenseViewModel.submitCode as a no-argument callback, forwarding every invocation
 * unchanged.
 */
package ir.talsarex.app.ui.license

private class CodeCardSubmit(private val receiver: LicenseViewModel) : () -> Unit {
    override fun invoke() = receiver.submitCode()
}
