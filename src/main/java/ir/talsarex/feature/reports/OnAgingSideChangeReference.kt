/*
 * Adapts a ReportsViewModel into an (AgingSide) -> Unit callback, and each invocation passes the
 * chosen side unchanged to onAgingSideChange.
 */
package ir.talsarex.feature.reports

import ir.talsarex.core.domain.report.AgingSide

/**
 * Bound reference to [ReportsViewModel.onAgingSideChange].
 */
internal class OnAgingSideChangeReference(
    private val viewModel: ReportsViewModel,
) : (AgingSide) -> Unit {
    override fun invoke(agingSide: AgingSide) {
        viewModel.onAgingSideChange(agingSide)
    }
}
