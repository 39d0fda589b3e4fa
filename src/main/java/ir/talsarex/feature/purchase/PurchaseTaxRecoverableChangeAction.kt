/*
 * Forwards a Boolean to PurchaseViewModel.onTaxRecoverableChange as a Function1, casting the
 * untyped receiver back to the view model on each invoke.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseTaxRecoverableChangeAction(viewModel: Any) : FunctionReferenceImpl(
    1,
    viewModel,
    PurchaseViewModel::class.java,
    "onTaxRecoverableChange",
    "onTaxRecoverableChange(Z)V",
    0
),
    Function1<Boolean, Any?> {
    override fun invoke(p1: Boolean) {
        (this.receiver as PurchaseViewModel).onTaxRecoverableChange(p1)
    }
}
