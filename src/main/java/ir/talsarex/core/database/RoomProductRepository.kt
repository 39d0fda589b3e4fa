/*
 * Maps product and stock-movement entities from the database into domain models. Stored quantity
 * columns hold thousandths and are wrapped in Quantity. Each product's stock state is read from
 * its own row.
 *
 * Keeps the product catalogue and each product's running stock in a Room database, behind the
 * ProductRepository contract. Reads map DAO entities to domain objects. Catalogue edits check for
 * blank names, negative prices and duplicate codes or barcodes before writing. Stock changes load
 * the product, reject archived, service or back-dated entries, run the MovingAverage calculation
 * and then hand the result to writeMovement. Inside one transaction, writeMovement inserts a
 * movement row and overwrites the product's stored quantity and value.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.MovingAverage
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovement
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.inventory.StockState
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductEdit
import ir.talsarex.core.domain.repository.ProductRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Stock state as stored on the product row. */
internal fun ProductEntity.toStockState(): StockState = StockState(
    quantity = Quantity(stockQuantityThousandths),
    valueRial = stockValueRial,
)

/**
 * Stock state comes from toStockState, so a product's stock and a standalone stock state read the
 * same columns.
 */
private fun ProductEntity.toDomain(): Product = Product(
    id = id,
    name = name,
    code = code,
    barcode = barcode,
    unit = unit,
    purchasePriceRial = purchasePriceRial,
    salePriceRial = salePriceRial,
    minStockQuantity = Quantity(minStockQuantityThousandths),
    stock = toStockState(),
    archived = archived,
    expiryAtUtc = expiryAtUtc,
    isService = isService,
)

/**
 * The stored type is parsed with valueOf, so a name that isn't a StockMovementType constant throws
 * instead of being skipped; averageAfterRial fills averageCostAfterRial.
 */
private fun StockMovementEntity.toDomain() = StockMovement(
    id = id,
    productId = productId,
    type = StockMovementType.valueOf(type),
    quantityBefore = Quantity(quantityBeforeThousandths),
    valueBeforeRial = valueBeforeRial,
    quantityDelta = Quantity(quantityDeltaThousandths),
    valueDeltaRial = valueDeltaRial,
    averageAfterRial = averageAfterRial,
    cogsAllocatedRial = cogsAllocatedRial,
    occurredAtUtc = occurredAtUtc,
    createdAtUtc = createdAtUtc,
    refType = refType,
    refId = refId,
)

/**
 * Applies the [MovingAverage] math to stock changes and writes each movement together with the
 * product's new stock state inside one database transaction.
 */
class RoomProductRepository @Inject constructor(
    private val database: AppDatabase,
    private val productDao: ProductDao,
    private val stockMovementDao: StockMovementDao,
) : ProductRepository {

    override fun observeAll(): Flow<List<Product>> =
        productDao.observeAll().map { entities -> entities.map { it.toDomain() } }

    override suspend fun byId(id: String): Product? = productDao.byId(id)?.toDomain()

    override suspend fun expiringBefore(untilUtc: Long): List<Product> =
        productDao.expiringBefore(untilUtc).map { it.toDomain() }

    /**
     * The map goes from product id to the unit price of its newest purchase. A product with no
     * purchase rows has no key. For example, rows (A, 120) then (A, 100) give A = 120.
     */
    override suspend fun lastPurchasePrices(): Map<String, Long> {
        // Purchases arrive newest-first; keep the first price seen per product.
        val suggestions = mutableMapOf<String, Long>()
        for (row in database.purchaseDao().purchasePricesNewestFirst()) {
            suggestions.putIfAbsent(row.productId, row.unitPriceRial)
        }
        return suggestions
    }

    override suspend fun create(product: NewProduct): AppResult<String> {
        // A blank name or negative price is thrown as IllegalArgumentException, not returned,
        // while duplicate codes and barcodes come back as AppResult.Failure.
        require(product.name.isNotBlank()) { "product name must not be blank" }
        require(product.purchasePriceRial >= 0 && product.salePriceRial >= 0) { "prices must not be negative" }
        // A code that is null or all whitespace is stored as null and skips the duplicate check. A
        // code of " A1 " is checked and stored as "A1".
        val code = product.code?.trim()?.takeIf { it.isNotEmpty() }
        if (code != null && productDao.countByCode(code) > 0) {
            return AppResult.Failure(ErrorCode.DUPLICATE_CODE)
        }
        val barcode = product.barcode?.trim()?.takeIf { it.isNotEmpty() }
        if (barcode != null && productDao.countByBarcode(barcode) > 0) {
            return AppResult.Failure(ErrorCode.DUPLICATE_BARCODE)
        }
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        // The id is a random UUID and is also the success value. now is passed twice, so both time
        // fields start equal.
        productDao.insert(
            ProductEntity(
                id,
                product.name.trim(),
                code,
                barcode,
                product.unit,
                product.purchasePriceRial,
                product.salePriceRial,
                product.minStockQuantity.value,
                0,
                0,
                false,
                product.isService,
                product.expiryAtUtc,
                now,
                now,
            ),
        )
        return AppResult.Success(id)
    }

    override suspend fun update(id: String, edit: ProductEdit): AppResult<Unit> {
        require(edit.name.isNotBlank()) { "product name must not be blank" }
        require(edit.purchasePriceRial >= 0 && edit.salePriceRial >= 0) { "prices must not be negative" }
        // A product that does not exist is reported as DATABASE_ERROR; there is no separate
        // not-found code.
        val current = productDao.byId(id) ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        // A negative minimum stock returns INVALID_QUANTITY, unlike negative prices, which throw
        // above.
        if (edit.minStockQuantity.value < 0) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
        val code = edit.code?.trim()?.takeIf { it.isNotEmpty() }
        // The Except query leaves this product's own row out of the count, so keeping its current
        // code is not flagged as a duplicate.
        if (code != null && productDao.countByCodeExcept(code, id) > 0) {
            return AppResult.Failure(ErrorCode.DUPLICATE_CODE)
        }
        val barcode = edit.barcode?.trim()?.takeIf { it.isNotEmpty() }
        if (barcode != null && productDao.countByBarcodeExcept(barcode, id) > 0) {
            return AppResult.Failure(ErrorCode.DUPLICATE_BARCODE)
        }
        // A blank unit means "keep the current one", so an empty edit.unit never counts as a unit
        // change.
        val unit = edit.unit.trim().ifEmpty { current.unit }
        // The unit can change only while the product has no stock movements. An unchanged unit
        // passes even when the product has history.
        if (unit != current.unit && stockMovementDao.countForProduct(id) > 0) {
            return AppResult.Failure(ErrorCode.PRODUCT_UNIT_LOCKED)
        }
        val updated = productDao.update(
            id,
            edit.name.trim(),
            code,
            barcode,
            unit,
            edit.purchasePriceRial,
            edit.salePriceRial,
            edit.minStockQuantity.value,
            edit.expiryAtUtc,
            edit.isService,
            System.currentTimeMillis(),
        )
        // The DAO returns the number of rows changed. Zero means no row matched the id, for
        // example one deleted after the read above.
        return if (updated == 0) AppResult.Failure(ErrorCode.DATABASE_ERROR) else AppResult.Success(Unit)
    }

    override suspend fun setArchived(id: String, archived: Boolean): AppResult<Unit> {
        // No product is read first, so an unknown id shows up only as zero rows changed.
        val updated = productDao.setArchived(id, archived, System.currentTimeMillis())
        return if (updated == 0) AppResult.Failure(ErrorCode.DATABASE_ERROR) else AppResult.Success(Unit)
    }

    override suspend fun recordInbound(
        productId: String,
        type: StockMovementType,
        quantity: Quantity,
        valueInRial: Long,
        occurredAtUtc: Long,
        refType: String?,
        refId: String?,
    ): AppResult<StockMovement> {
        // Passing a type that does not increase stock throws before any transaction is opened.
        require(type.increasesStock) { "$type is not an inbound movement" }
        // The product read, the date check, the sequence read and both writes share one
        // transaction. An early Failure returns from it with nothing written.
        return database.withTransaction {
            val product = productDao.byId(productId) ?: return@withTransaction AppResult.Failure(ErrorCode.DATABASE_ERROR)
            if (product.archived) return@withTransaction AppResult.Failure(ErrorCode.PRODUCT_ARCHIVED)
            if (product.isService) return@withTransaction AppResult.Failure(ErrorCode.SERVICE_HAS_NO_STOCK)
            // Checks run in order: existence, archived, service, date. Only then does the average
            // calculation run.
            checkDateNotOlderThanLast(product.id, occurredAtUtc)?.let { return@withTransaction it }
            val before = product.toStockState()
            // A Failure from MovingAverage is returned unchanged. An inbound movement records zero
            // COGS and the full incoming value as its value delta.
            when (val math = MovingAverage.inbound(before, quantity, valueInRial)) {
                is AppResult.Failure -> math
                is AppResult.Success -> writeMovement(
                    productId = product.id,
                    type = type,
                    before = before,
                    after = math.value,
                    quantityDelta = quantity,
                    valueDeltaRial = valueInRial,
                    cogsRial = 0,
                    occurredAtUtc = occurredAtUtc,
                    refType = refType,
                    refId = refId,
                )
            }
        }
    }

    override suspend fun recordOutbound(
        productId: String,
        type: StockMovementType,
        quantity: Quantity,
        occurredAtUtc: Long,
        refType: String?,
        refId: String?,
    ): AppResult<StockMovement> {
        require(!type.increasesStock) { "$type is not an outbound movement" }
        return database.withTransaction {
            val product = productDao.byId(productId) ?: return@withTransaction AppResult.Failure(ErrorCode.DATABASE_ERROR)
            if (product.archived) return@withTransaction AppResult.Failure(ErrorCode.PRODUCT_ARCHIVED)
            if (product.isService) return@withTransaction AppResult.Failure(ErrorCode.SERVICE_HAS_NO_STOCK)
            checkDateNotOlderThanLast(product.id, occurredAtUtc)?.let { return@withTransaction it }
            val before = product.toStockState()
            // For an outbound movement, quantity and value deltas are negated. Taking out 3 units
            // with COGS 300 stores quantityDelta -3, valueDeltaRial -300 and cogsRial 300.
            when (val math = MovingAverage.outbound(before, quantity)) {
                is AppResult.Failure -> math
                is AppResult.Success -> writeMovement(
                    productId = product.id,
                    type = type,
                    before = before,
                    after = math.value.stateAfter,
                    quantityDelta = Quantity(-quantity.value),
                    valueDeltaRial = -math.value.cogsRial,
                    cogsRial = math.value.cogsRial,
                    occurredAtUtc = occurredAtUtc,
                    refType = refType,
                    refId = refId,
                )
            }
        }
    }

    /** Movements must not be dated before the product's last movement. */
    private suspend fun checkDateNotOlderThanLast(productId: String, occurredAtUtc: Long): AppResult.Failure? {
        // Null means the product has no movements, and then any date is accepted. The check is
        // strict, so a movement with the same timestamp as the last one passes.
        val lastAt = stockMovementDao.lastOccurredAt(productId)
        return if (lastAt != null && occurredAtUtc < lastAt) {
            AppResult.Failure(ErrorCode.DATE_BEFORE_LAST_MOVEMENT)
        } else {
            null
        }
    }

    /**
     * Stores the state before the change, the deltas and the new average on the movement row. The
     * product row gets the new quantity and value.
     */
    private suspend fun writeMovement(
        productId: String,
        type: StockMovementType,
        before: StockState,
        after: StockState,
        quantityDelta: Quantity,
        valueDeltaRial: Long,
        cogsRial: Long,
        occurredAtUtc: Long,
        refType: String?,
        refId: String?,
    ): AppResult<StockMovement> {
        val now = System.currentTimeMillis()
        // The posting sequence is one more than the largest sequence across all products, starting
        // at 1 when the table is empty. It is read inside the caller's transaction.
        val movement = StockMovementEntity(
            UUID.randomUUID().toString(),
            productId,
            type.name,
            before.quantity.value,
            before.valueRial,
            quantityDelta.value,
            valueDeltaRial,
            after.averageRial,
            cogsRial,
            occurredAtUtc,
            now,
            (stockMovementDao.maxPostingSequence() ?: 0L) + 1,
            refType,
            refId,
        )
        // The movement insert and the product stock update run in the caller's withTransaction, so
        // an exception from either rolls back both.
        stockMovementDao.insert(movement)
        productDao.updateStock(productId, after.quantity.value, after.valueRial, now)
        // The result is mapped from the entity just inserted, so it carries the generated id,
        // posting time and sequence.
        return AppResult.Success(movement.toDomain())
    }
}
