/*
 * Maps a stored wastage row to its domain model, wrapping the thousandths count in `Quantity`;
 * fiscal year and creation time are not carried over.
 */
package ir.talsarex.core.database

import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.inventory.Wastage

internal fun WastageEntity.toDomain() = Wastage(
    id = id,
    number = number,
    occurredAtUtc = occurredAtUtc,
    productId = productId,
    productName = productName,
    quantity = Quantity(quantityThousandths),
    valueRial = valueRial,
    reason = reason,
    journalEntryId = journalEntryId,
)
