/*
 * Passes the amount text, unchanged, to PaymentViewModel.onAmountChange as a callback.
 */
package ir.talsarex.feature.payment

private class AmountChangeFunction(private val viewModel: PaymentViewModel) : (String) -> Unit {
    override fun invoke(amount: String) = viewModel.onAmountChange(amount)
}
