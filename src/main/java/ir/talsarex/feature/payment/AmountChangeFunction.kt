/*
 * Passes the amount text, unchanged, to PaymentViewModel.onAmountChange as a callback.
 */
package ir.talsarex.feature.payment

private class AmountChangeFunction(private val viewModel: PaymentViewModel) : (String) -> Unit {
    override fun invoke(amount: String) = viewModel.onAmountChange(amount)
}

// Passes each amount text edit, unchanged, to TransferViewModel.onAmountChange.
internal class TransferAmountChangeFunction(private val viewModel: TransferViewModel) : Function1<String, Unit> {
    override operator fun invoke(it: String) = viewModel.onAmountChange(it)
}
