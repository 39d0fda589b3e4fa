/*
 * Adapts InvoiceViewModel.submit to a no-argument callback holding the view model, and
 * SaleReturnViewModel.submit to a bound function reference (SaleReturnSubmitAction).
 */
package ir.talsarex.feature.invoice

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SubmitAction(private val viewModel: InvoiceViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}

/*
 * Zero-argument function object that calls submit on its receiver, cast to SaleReturnViewModel, so
 * invoking it where a () -> Unit is expected starts a submission.
 */

/** Bound reference to [SaleReturnViewModel.submit]. */
internal class SaleReturnSubmitAction(
    receiver: Any,
) : FunctionReferenceImpl(0, receiver, SaleReturnViewModel::class.java, "submit", "submit()V", 0),
    Function0<Any?> {
    override fun invoke() = (receiver as SaleReturnViewModel).submit()
}
