/*
 * Lets the view model's category update be passed anywhere a (ExpenseCategory) -> Unit callback is
 * expected.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.expense.ExpenseCategory

/** Forwards category changes to [ExpenseViewModel.onCategoryChange]. */
internal class ExpenseCategoryChangeHandler(private val viewModel: ExpenseViewModel) : (ExpenseCategory) -> Unit {
    override fun invoke(category: ExpenseCategory) {
        viewModel.onCategoryChange(category)
    }
}
