/*
 * Calls PurchaseViewModel.openAddSheet through a no-argument Function0, casting the untyped
 * receiver back to the view model on each invoke.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseOpenAddSheetAction(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    PurchaseViewModel::class.java,
    "openAddSheet",
    "openAddSheet()V",
    0
),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as PurchaseViewModel).openAddSheet()
    }
}
