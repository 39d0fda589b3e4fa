/*
 * Wraps PaymentViewModel.openPartyPicker as a no-argument function value for callbacks.
 */
package ir.talsarex.feature.payment

private class OpenPartyPickerFunction(private val viewModel: PaymentViewModel) : () -> Unit {
    override fun invoke() = viewModel.openPartyPicker()
}
