/*
 * Binds one product to the view model's archive request as a no-argument callback, so a row can
 * start archiving.
 */
package ir.talsarex.feature.products

import ir.talsarex.core.domain.product.Product

internal class RequestArchiveAction(
    private val viewModel: ProductsViewModel,
    private val product: Product,
) : () -> Unit {
    override fun invoke() {
        viewModel.requestArchive(product)
    }
}
