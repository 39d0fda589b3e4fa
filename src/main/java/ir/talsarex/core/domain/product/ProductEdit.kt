/*
 * Carries a product's editable fields, without id, stock or archived flag; only name and unit lack
 * defaults, and prices default to zero.
 */
package ir.talsarex.core.domain.product

import ir.talsarex.core.domain.inventory.Quantity

data class ProductEdit(
    val name: String,
    val unit: String,
    val code: String? = null,
    val barcode: String? = null,
    val purchasePriceRial: Long = 0,
    val salePriceRial: Long = 0,
    val minStockQuantity: Quantity = Quantity(0),
    val expiryAtUtc: Long? = null,
    val isService: Boolean = false,
)
