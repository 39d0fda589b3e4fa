/*
 * Zero-argument function object that calls submit on its receiver, cast to SaleReturnViewModel, so
 * invoking it where a () -> Unit is expected starts a submission.
 */
package ir.talsarex.feature.invoice

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [SaleReturnViewModel.submit]. */
internal class SubmitAction(
    receiver: Any,
) : FunctionReferenceImpl(0, receiver, SaleReturnViewModel::class.java, "submit", "submit()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as SaleReturnViewModel).submit()
}
