package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Header of a posted sale invoice; amounts in rial. */
@Entity(tableName = "invoice")
data class InvoiceEntity(
    @PrimaryKey val id: String,
    val kind: String,
    val number: Long,
    @ColumnInfo(name = "fiscal_year") val fiscalYear: Int,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    @ColumnInfo(name = "party_id") val partyId: String?,
    @ColumnInfo(name = "gross_rial") val grossRial: Long,
    @ColumnInfo(name = "discount_rial") val discountRial: Long,
    @ColumnInfo(name = "net_rial") val netRial: Long,
    @ColumnInfo(name = "tax_rial") val taxRial: Long,
    @ColumnInfo(name = "total_rial") val totalRial: Long,
    @ColumnInfo(name = "cash_rial") val cashRial: Long,
    @ColumnInfo(name = "card_rial") val cardRial: Long,
    @ColumnInfo(name = "credit_rial") val creditRial: Long,
    @ColumnInfo(name = "cogs_rial") val cogsRial: Long,
    @ColumnInfo(name = "journal_entry_id") val journalEntryId: String,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
