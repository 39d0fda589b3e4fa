/*
 * Passes the chosen payment method, unchanged, to PaymentViewModel.onMethodChange so it can serve
 * as a callback.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.PaymentMethod

private class PaymentMethodChangeFunction(private val viewModel: PaymentViewModel) : (PaymentMethod) -> Unit {
    override fun invoke(method: PaymentMethod) = viewModel.onMethodChange(method)
}
