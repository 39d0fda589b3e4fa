/*
 * Manages products and their stock ledger: creation returning the new id, lookup, a Flow of all
 * products, edits, archiving, and appending stock movements. Inbound movements carry both a
 * quantity and a rial value. Outbound movements carry only a quantity, so their valuation is not
 * supplied by the caller. Both kinds take an occurrence time in UTC and optional refType and refId
 * strings, which default to null.
 */
package ir.talsarex.core.domain.repository

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovement
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductEdit
import kotlinx.coroutines.flow.Flow

/**
 * Stock changes pass through recordInbound and recordOutbound, and each returns the appended
 * StockMovement inside AppResult so a rejected movement comes back as a failure.
 * lastPurchasePrices keys its map by product id.
 */
interface ProductRepository {
    /** Creates the product and returns its id. */
    suspend fun create(product: NewProduct): AppResult<String>
    /**
     * May return null, so callers must handle an unknown id.
     */
    suspend fun byId(id: String): Product?
    fun observeAll(): Flow<List<Product>>

    /** Edits a product. */
    suspend fun update(id: String, edit: ProductEdit): AppResult<Unit>

    /** Archives or restores an item. */
    suspend fun setArchived(id: String, archived: Boolean): AppResult<Unit>

    /**
     * Appends an inbound stock movement with explicit valuation.
     */
    suspend fun recordInbound(
        productId: String,
        type: StockMovementType,
        quantity: Quantity,
        valueInRial: Long,
        occurredAtUtc: Long,
        refType: String? = null,
        refId: String? = null,
    ): AppResult<StockMovement>

    /**
     * Appends an outbound stock movement.
     */
    suspend fun recordOutbound(
        productId: String,
        type: StockMovementType,
        quantity: Quantity,
        occurredAtUtc: Long,
        refType: String? = null,
        refId: String? = null,
    ): AppResult<StockMovement>

    /** Last purchase price per product id. */
    suspend fun lastPurchasePrices(): Map<String, Long>

    /** Products carrying an expiry date before [untilUtc]. */
    suspend fun expiringBefore(untilUtc: Long): List<Product>
}
