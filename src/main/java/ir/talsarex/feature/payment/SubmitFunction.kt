/*
 * Function object that calls the view model's submit on each invocation.
 */
package ir.talsarex.feature.payment

internal class SubmitFunction(private val viewModel: TransferViewModel) : Function0<Unit> {
    override operator fun invoke() = viewModel.submit()
}
