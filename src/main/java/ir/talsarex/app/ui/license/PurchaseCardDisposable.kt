/*
 * Compose DisposableEffect cleanup that disposes the held StoreBilling when the effect ends; a
 * null billing does nothing.
 */
package ir.talsarex.app.ui.license

import androidx.compose.runtime.DisposableEffectResult

import ir.talsarex.app.license.billing.StoreBilling

// شستن billing هنگام خروج از صفحه
private class PurchaseCardDisposable(private val billing: StoreBilling?) : DisposableEffectResult {
    override fun dispose() {
        billing?.dispose()
    }
}
