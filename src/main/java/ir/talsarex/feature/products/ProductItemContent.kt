/*
 * Draws the product at a given index as a ProductRow, with the shared write flag and edit, archive
 * and restore callbacks bound to that product.
 */
package ir.talsarex.feature.products

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ir.talsarex.core.domain.product.Product

private class ProductItemContent(
    private val items: List<Product>,
    private val canWrite: Boolean,
    private val viewModel: ProductsViewModel,
) {
    @Composable
    fun LazyItemScope.ProductItem(index: Int) {
        val product = items[index]
        // Keying remember on the view model and the product keeps the same callback objects across
        // recompositions and builds new ones only when the product at this index changes.
        val onEdit = remember(viewModel, product) { StartEditAction(viewModel, product) }
        val onArchive = remember(viewModel, product) { RequestArchiveAction(viewModel, product) }
        val onRestore = remember(viewModel, product) { RestoreAction(viewModel, product) }
        ProductRow(product, canWrite, onEdit, onArchive, onRestore)
    }
}
