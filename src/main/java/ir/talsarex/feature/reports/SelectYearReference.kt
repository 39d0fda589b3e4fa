/*
 * Adapts a ReportsViewModel into an (Int) -> Unit that forwards each chosen year to selectYear.
 */
package ir.talsarex.feature.reports

/**
 * Bound reference to [ReportsViewModel.selectYear].
 */
internal class SelectYearReference(
    private val viewModel: ReportsViewModel,
) : (Int) -> Unit {
    override fun invoke(year: Int) {
        viewModel.selectYear(year)
    }
}
