/*
 * Forwards a PurchasePaymentMode to PurchaseViewModel.onPaymentModeChange as a Function1. The
 * receiver is kept as Any, so it is cast back to the view model on every invoke.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchasePaymentModeChangeAction(viewModel: Any) : FunctionReferenceImpl(
    1,
    viewModel,
    PurchaseViewModel::class.java,
    "onPaymentModeChange",
    "onPaymentModeChange(Lir/talsarex/feature/purchase/PurchasePaymentMode;)V",
    0
),
    Function1<PurchasePaymentMode, Any?> {
    override fun invoke(p1: PurchasePaymentMode) {
        (this.receiver as PurchaseViewModel).onPaymentModeChange(p1)
    }
}
