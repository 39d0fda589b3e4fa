/*
 * Wraps PaymentViewModel.closePartyPicker as a no-argument function value for callbacks.
 */
package ir.talsarex.feature.payment

private class ClosePartyPickerFunction(private val viewModel: PaymentViewModel) : () -> Unit {
    override fun invoke() = viewModel.closePartyPicker()
}
