/*
 * Binds one product to the view model's restore call as a no-argument callback.
 */
package ir.talsarex.feature.products

import ir.talsarex.core.domain.product.Product

internal class RestoreAction(
    private val viewModel: ProductsViewModel,
    private val product: Product,
) : () -> Unit {
    override fun invoke() {
        viewModel.restore(product)
    }
}
