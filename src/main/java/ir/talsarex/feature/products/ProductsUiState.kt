package ir.talsarex.feature.products

import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductFilter

/** State of the جنس‌ها screen. */
data class ProductsUiState(
    val loading: Boolean = true,
    val allProducts: List<Product> = emptyList(),
    val visibleProducts: List<Product> = emptyList(),
    val query: String = "",
    val filter: ProductFilter = ProductFilter.ALL,
    val form: ProductFormState? = null,
    val archiveCandidate: Product? = null,
    val isSeller: Boolean = false,
)
