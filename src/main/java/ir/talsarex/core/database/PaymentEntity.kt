/*
 * Defines the payment table row that Room writes and reads. @ColumnInfo maps the snake_case column
 * names. id is the text primary key, timestamps are Long values, and description is the only
 * nullable column, defaulting to null.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A receipt or a payment to or from a party, linked to its journal entry [journalEntryId].
 * Amounts are integer Rials. */
@Entity(
    tableName = "payment",
)
data class PaymentEntity(
    @PrimaryKey val id: String,
    val number: Long,
    @ColumnInfo(name = "fiscal_year") val fiscalYear: Int,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    @ColumnInfo(name = "party_id") val partyId: String,
    val direction: String,
    val method: String,
    @ColumnInfo(name = "amount_rial") val amountRial: Long,
    val description: String? = null,
    @ColumnInfo(name = "journal_entry_id") val journalEntryId: String,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
