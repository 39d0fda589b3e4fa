/*
 * Room table of purchase invoice headers, one row per invoice, with every money amount held as a
 * whole rial Long.
 */
package ir.talsarex.core.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique fiscal year and number pair lets numbering restart each year, while a repeated number
 * within one year fails on insert.
 */
@Entity(
    tableName = "purchase_invoices",
    indices = [Index("fiscalYear", "number", unique = true), Index("occurredAtUtc"), Index("partyId")],
)
data class PurchaseEntity(
    @PrimaryKey val id: String, val number: Long, val fiscalYear: Int, val occurredAtUtc: Long,
    val partyId: String? = null, val grossRial: Long, val discountRial: Long, val netRial: Long,
    val taxRial: Long, val taxRecoverable: Boolean, val totalRial: Long, val paidRial: Long,
    val inventoryRial: Long, val journalEntryId: String, val createdAtUtc: Long,
)
