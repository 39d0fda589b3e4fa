/*
 * Wraps the view model in a no-argument function object, so it can be passed directly as an
 * onClick callback.
 */
package ir.talsarex.feature.fiscal

/** Click handler that forwards to [YearClosingViewModel.askReopen]. */
internal class AskReopenAction(
    private val viewModel: YearClosingViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.askReopen()
}
