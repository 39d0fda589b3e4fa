/*
 * Models a stocked item or service with rial prices, its current stock and a minimum stock
 * threshold.
 */
package ir.talsarex.core.domain.product

import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockState

data class Product(val id: String, val name: String, val code: String? = null, val barcode: String? = null, val unit: String, val purchasePriceRial: Long, val salePriceRial: Long, val minStockQuantity: Quantity, val stock: StockState, val archived: Boolean, val expiryAtUtc: Long? = null, val isService: Boolean = false){
    /**
     * A zero or negative minimum never counts as low; for example, minimum 5 with stock 3 gives
     * true, and stock 5 gives false.
     */
    val isBelowMinimum: Boolean get() = minStockQuantity.value > 0L && stock.quantity.value < minStockQuantity.value
}
