/*
 * Function object forwarding each chosen PaymentMethod to the view model's onToChange handler.
 */
package ir.talsarex.feature.payment

import ir.talsarex.core.domain.payment.PaymentMethod

internal class ToChangeFunction(private val viewModel: TransferViewModel) : Function1<PaymentMethod, Unit> {
    override operator fun invoke(it: PaymentMethod) = viewModel.onToChange(it)
}
