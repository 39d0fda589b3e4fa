/*
 * Zero-argument function object that calls backToList on the receiver it was built with; invoke
 * casts that receiver, so anything other than a SaleReturnViewModel throws ClassCastException.
 */
package ir.talsarex.feature.invoice

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Bound reference to [SaleReturnViewModel.backToList]. */
internal class BackToListAction(
    receiver: Any,
) : FunctionReferenceImpl(0, receiver, SaleReturnViewModel::class.java, "backToList", "backToList()V", 0),
    Function0<Any?> {
    override fun invoke() = (receiver as SaleReturnViewModel).backToList()
}
