package ir.talsarex.core.domain.inventory

/**
 * Wastage: a quantity of stock disposed of with no sales value, recorded in
 * the books through [journalEntryId].
 */
data class Wastage(
    val id: String,
    val number: Long,
    val occurredAtUtc: Long,
    val productId: String,
    val productName: String,
    val quantity: Quantity,
    val valueRial: Long,
    val reason: String?,
    val journalEntryId: String
)
