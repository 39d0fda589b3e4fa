/*
 * Adapts a text-change callback into LicenseViewModel.onLicenseKeyChange, passing the key
 * unchanged.
 */
package ir.talsarex.app.ui.license

private class ActivationCardKeyChange(private val receiver: LicenseViewModel) : (String) -> Unit {
    override fun invoke(key: String) = receiver.onLicenseKeyChange(key)
}
