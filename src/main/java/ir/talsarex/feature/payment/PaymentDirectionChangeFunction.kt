/*
 * Passes a chosen payment direction straight to PaymentViewModel.onDirectionChange, so it can be
 * used as a callback.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.PaymentDirection

private class PaymentDirectionChangeFunction(private val viewModel: PaymentViewModel) : (PaymentDirection) -> Unit {
    override fun invoke(direction: PaymentDirection) = viewModel.onDirectionChange(direction)
}
