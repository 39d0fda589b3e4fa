/*
 * Wraps PaymentViewModel.submit as a no-argument function value for callbacks.
 */
package ir.talsarex.feature.payment

private class PaymentSubmitFunction(private val viewModel: PaymentViewModel) : () -> Unit {
    override fun invoke() = viewModel.submit()
}
