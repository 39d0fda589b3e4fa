package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One sale-return document, tied to exactly one sale invoice (invoiceId).
 * journalEntryId points at the journal entry that books the return.
 */
@Entity(tableName = "sale_returns")
data class SaleReturnEntity(
    @PrimaryKey val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val invoiceId: String,
    val partyId: String? = null,
    val amountRial: Long,
    val taxRial: Long,
    val cashRial: Long,
    val cardRial: Long,
    val creditRial: Long,
    val cogsRial: Long,
    val journalEntryId: String,
    val createdAtUtc: Long,
)
