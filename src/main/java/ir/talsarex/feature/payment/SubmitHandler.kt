/*
 * A no-argument callback that asks the view model to submit the current expense.
 */
package ir.talsarex.feature.payment

internal class SubmitHandler(private val viewModel: ExpenseViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
