/*
 * Maps one row of the expense table to a Kotlin value. Amounts are whole rials held as Long, the
 * timestamps are Long integers, and description is the only nullable field, defaulting to null
 * when omitted.
 */
package ir.talsarex.core.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Operating expense. Numbers are sequenced per fiscal year; journalEntryId
 * links the expense's journal entry.
 */
@Entity(
    tableName = "expense",
)
data class ExpenseEntity(
    @PrimaryKey val id: String,
    val number: Long,
    @ColumnInfo(name = "fiscal_year") val fiscalYear: Int,
    @ColumnInfo(name = "occurred_at_utc") val occurredAtUtc: Long,
    val category: String,
    val method: String,
    @ColumnInfo(name = "amount_rial") val amountRial: Long,
    val description: String? = null,
    @ColumnInfo(name = "journal_entry_id") val journalEntryId: String,
    @ColumnInfo(name = "created_at_utc") val createdAtUtc: Long,
)
