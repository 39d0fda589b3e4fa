/*
 * Passes the description text, unchanged, to PaymentViewModel.onDescriptionChange as a function
 * value for callbacks.
 */
package ir.talsarex.feature.payment

private class DescriptionChangeFunction(private val viewModel: PaymentViewModel) : (String) -> Unit {
    override fun invoke(description: String) = viewModel.onDescriptionChange(description)
}
