/*
 * Wraps the view model's query handler as a plain (String) -> Unit that passes each search text on
 * unchanged.
 */
package ir.talsarex.feature.products

private class QueryChangeFunction(private val viewModel: ProductsViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onQueryChange(query)
    }
}
