/*
 * Routes raw amount text edits to the view model as a callback.
 */
package ir.talsarex.feature.payment

internal class AmountChangeHandler(private val viewModel: ExpenseViewModel) : (String) -> Unit {
    override fun invoke(amount: String) {
        viewModel.onAmountChange(amount)
    }
}
