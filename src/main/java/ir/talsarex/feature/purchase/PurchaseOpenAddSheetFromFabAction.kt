/*
 * Reaches the same PurchaseViewModel.openAddSheet as PurchaseOpenAddSheetAction, but as its own
 * Function0 class with the same receiver cast.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseOpenAddSheetFromFabAction(viewModel: Any) : FunctionReferenceImpl(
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
