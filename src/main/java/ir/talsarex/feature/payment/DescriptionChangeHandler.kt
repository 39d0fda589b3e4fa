/*
 * Routes description text edits to the view model as a (String) -> Unit callback.
 */
package ir.talsarex.feature.payment

internal class DescriptionChangeHandler(private val viewModel: ExpenseViewModel) : (String) -> Unit {
    override fun invoke(description: String) {
        viewModel.onDescriptionChange(description)
    }
}
