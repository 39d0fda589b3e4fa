/*
 * Forwards each code text change to LicenseViewModel.onCodeChange as a one-argument callback.
 */
package ir.talsarex.app.ui.license

private class CodeCardCodeChange(private val receiver: LicenseViewModel) : (String) -> Unit {
    override fun invoke(code: String) = receiver.onCodeChange(code)
}
