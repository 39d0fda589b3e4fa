/*
 * Function object passing each description text edit to onDescriptionChange unchanged.
 */
package ir.talsarex.feature.payment

internal class DescriptionChangeFunction(private val viewModel: TransferViewModel) : Function1<String, Unit> {
    override operator fun invoke(it: String) = viewModel.onDescriptionChange(it)
}
