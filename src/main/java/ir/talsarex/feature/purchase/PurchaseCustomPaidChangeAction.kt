/*
 * Forwards a String to PurchaseViewModel.onCustomPaidChange as a Function1, casting the untyped
 * receiver back to the view model on each invoke.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseCustomPaidChangeAction(viewModel: Any) : FunctionReferenceImpl(
    1,
    viewModel,
    PurchaseViewModel::class.java,
    "onCustomPaidChange",
    "onCustomPaidChange(Ljava/lang/String;)V",
    0
),
    Function1<String, Any?> {
    override fun invoke(p1: String) {
        (this.receiver as PurchaseViewModel).onCustomPaidChange(p1)
    }
}
