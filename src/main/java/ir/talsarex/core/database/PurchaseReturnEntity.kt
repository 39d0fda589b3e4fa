/*
 * Room stores each purchase return header as one row of the purchase_returns table, keyed by a
 * string id and linked to its purchase invoice and journal entry.
 */
package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("purchase_returns")
data class PurchaseReturnEntity(
    @PrimaryKey val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val purchaseInvoiceId: String,
    val partyId: String? = null,
    val amountRial: Long,
    val taxRial: Long,
    val inventoryValueRial: Long,
    val discrepancyRial: Long,
    val journalEntryId: String,
    val createdAtUtc: Long
)
