/*
 * Function object forwarding each chosen PaymentMethod to the view model's onFromChange handler.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.PaymentMethod

internal class FromChangeFunction(private val viewModel: TransferViewModel) : Function1<PaymentMethod, Unit> {
    override operator fun invoke(it: PaymentMethod) = viewModel.onFromChange(it)
}
