/*
 * Passes the description text, unchanged, to PaymentViewModel.onDescriptionChange as a function
 * value for callbacks.
 */
package ir.talsarex.feature.payment

private class DescriptionChangeFunction(private val viewModel: PaymentViewModel) : (String) -> Unit {
    override fun invoke(description: String) = viewModel.onDescriptionChange(description)
}

// Passes each description text edit, unchanged, to TransferViewModel.onDescriptionChange.
internal class TransferDescriptionChangeFunction(private val viewModel: TransferViewModel) : Function1<String, Unit> {
    override operator fun invoke(it: String) = viewModel.onDescriptionChange(it)
}
