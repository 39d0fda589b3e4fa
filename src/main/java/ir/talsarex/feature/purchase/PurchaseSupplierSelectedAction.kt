/*
 * Forwards a nullable supplier string, null included, to PurchaseViewModel.onSupplierSelected,
 * casting the untyped receiver back to the view model on each invoke.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseSupplierSelectedAction(viewModel: Any) : FunctionReferenceImpl(
    1,
    viewModel,
    PurchaseViewModel::class.java,
    "onSupplierSelected",
    "onSupplierSelected(Ljava/lang/String;)V",
    0
),
    Function1<String?, Any?> {
    override fun invoke(p1: String?) {
        (this.receiver as PurchaseViewModel).onSupplierSelected(p1)
    }
}
