/*
 * Exposes PurchaseViewModel.submit as a no-argument Function0, casting the untyped receiver back
 * to the view model on every call.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseSubmitAction(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    PurchaseViewModel::class.java,
    "submit",
    "submit()V",
    0
),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as PurchaseViewModel).submit()
    }
}
