/*
 * Wraps the view model so payment method picks can be passed as a (PaymentMethod) -> Unit
 * callback.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.PaymentMethod

internal class PaymentMethodChangeHandler(private val viewModel: ExpenseViewModel) : (PaymentMethod) -> Unit {
    override fun invoke(method: PaymentMethod) {
        viewModel.onMethodChange(method)
    }
}
