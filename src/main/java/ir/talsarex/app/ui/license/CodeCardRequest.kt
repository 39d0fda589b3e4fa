/*
 * Wraps LicenseViewModel.requestCode as a no-argument callback, the same target as
 * PhoneCardRequest.
 */
package ir.talsarex.app.ui.license

private class CodeCardRequest(private val receiver: LicenseViewModel) : () -> Unit {
    override fun invoke() = receiver.requestCode()
}
