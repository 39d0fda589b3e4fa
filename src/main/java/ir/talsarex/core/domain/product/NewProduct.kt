package ir.talsarex.core.domain.product

import ir.talsarex.core.domain.inventory.Quantity

/**
 * Write input for creating/updating a product. Monetary fields are rial.
 *
 * [expiryAtUtc] null means "no expiry".
 *
 * [isService] marks a product with no physical good.
 */
data class NewProduct(
    val name: String,
    val unit: String,
    val code: String? = null,
    val barcode: String? = null,
    val purchasePriceRial: Long = 0,
    val salePriceRial: Long = 0,
    val minStockQuantity: Quantity = Quantity(0L),
    val expiryAtUtc: Long? = null,
    val isService: Boolean = false,
)
