/*
 * Function object passing each amount text edit to onAmountChange unchanged.
 */
package ir.talsarex.feature.payment

internal class AmountChangeFunction(private val viewModel: TransferViewModel) : Function1<String, Unit> {
    override operator fun invoke(it: String) = viewModel.onAmountChange(it)
}
