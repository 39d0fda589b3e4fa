/*
 * Maps product and stock-movement entities from the database into domain models. Stored quantity
 * columns hold thousandths and are wrapped in Quantity. Each product's stock state is read from
 * its own row.
 */
package ir.talsarex.core.database

import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.StockMovement
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.inventory.StockState
import ir.talsarex.core.domain.product.Product

/** Stock state as stored on the product row. */
internal fun ProductEntity.toStockState(): StockState = StockState(
    quantityOnHand = Quantity(stockQuantityThousandths),
    totalValueRial = stockValueRial,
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
    stockState = toStockState(),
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
    averageCostAfterRial = averageAfterRial,
    cogsAllocatedRial = cogsAllocatedRial,
    occurredAtUtc = occurredAtUtc,
    createdAtUtc = createdAtUtc,
    refType = refType,
    refId = refId,
)
