/*
 * Forwards each phone text change to LicenseViewModel.onPhoneChange as a one-argument callback.
 */
package ir.talsarex.app.ui.license

private class PhoneCardPhoneChange(private val receiver: LicenseViewModel) : (String) -> Unit {
    override fun invoke(phone: String) = receiver.onPhoneChange(phone)
}
