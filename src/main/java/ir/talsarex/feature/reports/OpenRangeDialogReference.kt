/*
 * Adapts a ReportsViewModel into a no-argument () -> Unit that calls openRangeDialog each time it
 * runs.
 */
package ir.talsarex.feature.reports

/**
 * Bound reference to [ReportsViewModel.openRangeDialog].
 */
internal class OpenRangeDialogReference(
    private val viewModel: ReportsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openRangeDialog()
    }
}
