/*
 * Models a double-entry journal entry, and every instance has at least one line and equal,
 * positive debit and credit totals. The constructor enforces this with require, which throws
 * IllegalArgumentException. create runs the same checks and also checks the reversal reference,
 * but returns an AppResult failure with an error code instead of throwing. Only create derives the
 * fiscal year from the timestamp; direct construction takes the given value.
 */
package ir.talsarex.core.domain.accounting

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.calendar.JalaliDate

data class JournalEntry(
    val id: String,
    val number: Long,
    val fiscalYear: Int,
    val occurredAtUtc: Long,
    val sourceType: JournalSourceType,
    val sourceId: String?,
    val description: String?,
    val createdBy: String?,
    val status: JournalStatus,
    val entryType: JournalEntryType,
    val entryPurpose: String?,
    val reversalOfEntryId: String?,
    val lines: List<JournalLine>,
) {
    /**
     * These totals are computed once, when the entry is built; isReversal below is instead
     * evaluated on each access.
     */
    val totalDebitRial: Long = lines.sumOf { it.debitRial }
    val totalCreditRial: Long = lines.sumOf { it.creditRial }

    /**
     * Example: a debit of 500 against credits of 300 and 200 gives 500 == 500 and passes; totals
     * of 0 and 0 are rejected by the > 0 clause.
     */
    val isBalanced: Boolean = totalDebitRial == totalCreditRial && totalDebitRial > 0

    val isReversal: Boolean
        get() = entryType == JournalEntryType.REVERSAL

    /**
     * This block must stay after the total and isBalanced initializers, because Kotlin runs them
     * in source order. Moved earlier, it would read isBalanced as false and reject every entry.
     */
    init {
        require(lines.isNotEmpty()) { "a journal entry needs at least one line" }
        require(isBalanced) {
            "journal entry is not balanced: debit=$totalDebitRial credit=$totalCreditRial"
        }
    }

    companion object {
        /**
         * Builds an entry only when the lines balance and the reversal reference fits the entry type.
         * The fiscal year is derived from [occurredAtUtc].
         */
        fun create(
            id: String,
            number: Long,
            occurredAtUtc: Long,
            sourceType: JournalSourceType,
            sourceId: String? = null,
            description: String? = null,
            createdBy: String? = null,
            status: JournalStatus = JournalStatus.POSTED,
            entryType: JournalEntryType = JournalEntryType.NORMAL,
            entryPurpose: String? = null,
            reversalOfEntryId: String? = null,
            lines: List<JournalLine>,
        ): AppResult<JournalEntry> {
            // The checks run in a fixed order, so an empty list reports JOURNAL_EMPTY even though
            // it would also fail the balance check.
            if (lines.isEmpty()) return AppResult.Failure(ErrorCode.JOURNAL_EMPTY)
            val reversalReferenceIsValid = when (entryType) {
                // A reversal must name another entry, not itself, and every other type must leave
                // the reference null; only create checks this, not init.
                JournalEntryType.REVERSAL -> reversalOfEntryId != null && reversalOfEntryId != id
                else -> reversalOfEntryId == null
            }
            if (!reversalReferenceIsValid) return AppResult.Failure(ErrorCode.JOURNAL_REVERSAL_INVALID)
            val debit = lines.sumOf { it.debitRial }
            val credit = lines.sumOf { it.creditRial }
            // Mirrors isBalanced, so the constructor's require never throws for an entry built
            // here.
            if (debit != credit || debit <= 0) return AppResult.Failure(ErrorCode.JOURNAL_NOT_BALANCED)
            return AppResult.Success(
                JournalEntry(
                    id = id,
                    number = number,
                    fiscalYear = JalaliDate.fiscalYearOf(occurredAtUtc),
                    occurredAtUtc = occurredAtUtc,
                    sourceType = sourceType,
                    sourceId = sourceId,
                    description = description,
                    createdBy = createdBy,
                    status = status,
                    entryType = entryType,
                    entryPurpose = entryPurpose,
                    reversalOfEntryId = reversalOfEntryId,
                    lines = lines,
                ),
            )
        }
    }
}
