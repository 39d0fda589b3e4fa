/*
 * Adapts the view model's filter handler to a (ProductFilter) -> Unit, so a filter selection can
 * be passed as an ordinary function value.
 */
package ir.talsarex.feature.products

import ir.talsarex.core.domain.product.ProductFilter

private class FilterChangeFunction(private val viewModel: ProductsViewModel) :
    (ProductFilter) -> Unit {
    override fun invoke(filter: ProductFilter) {
        viewModel.onFilterChange(filter)
    }
}
