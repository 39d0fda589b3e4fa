/*
 * Wraps LicenseViewModel.requestCode as a no-argument callback, the same target as
 * CodeCardRequest.
 */
package ir.talsarex.app.ui.license

private class PhoneCardRequest(private val receiver: LicenseViewModel) : () -> Unit {
    override fun invoke() = receiver.requestCode()
}
