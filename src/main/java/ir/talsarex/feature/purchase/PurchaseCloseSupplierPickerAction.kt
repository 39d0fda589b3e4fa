/*
 * Calls PurchaseViewModel.closeSupplierPicker through a no-argument Function0, casting the untyped
 * receiver back to the view model on every invoke.
 */
package ir.talsarex.feature.purchase

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PurchaseCloseSupplierPickerAction(viewModel: Any) : FunctionReferenceImpl(
    0,
    viewModel,
    PurchaseViewModel::class.java,
    "closeSupplierPicker",
    "closeSupplierPicker()V",
    0
),
    Function0<Any?> {
    override fun invoke() {
        (this.receiver as PurchaseViewModel).closeSupplierPicker()
    }
}
