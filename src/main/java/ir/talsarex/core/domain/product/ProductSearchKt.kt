@file:JvmName("ProductSearchKt")

package ir.talsarex.core.domain.product

// Name plus code and barcode when they are not blank, separated by spaces.
internal fun Product.searchText(): String = listOfNotNull(name, code?.takeIf(String::isNotBlank), barcode?.takeIf(String::isNotBlank)).joinToString(" ")
