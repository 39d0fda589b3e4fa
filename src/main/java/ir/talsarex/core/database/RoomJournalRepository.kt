/*
 * Converts journal entries and lines between their domain types and the Room entities. Enums are
 * stored by name and read back with valueOf, and accounts are stored by code and resolved again
 * through Account.fromCode. A line entity's id, parent entry id and line number come from the
 * caller, since the domain line carries none of them.
 */
package ir.talsarex.core.database

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.JournalStatus

// Entity ⇄ domain mapping.

internal fun JournalEntry.toEntity(): JournalEntryEntity = JournalEntryEntity(
    id = id,
    number = number,
    fiscalYear = fiscalYear,
    occurredAtUtc = occurredAtUtc,
    sourceType = sourceType.name,
    sourceId = sourceId,
    description = description,
    createdBy = createdBy,
    status = status.name,
    entryType = entryType.name,
    entryPurpose = entryPurpose,
    reversalOfEntryId = reversalOfEntryId,
)

internal fun JournalLine.toEntity(entryId: String, id: String, lineNo: Int): JournalLineEntity =
    JournalLineEntity(
        id = id,
        entryId = entryId,
        lineNo = lineNo,
        accountCode = account.code,
        debitRial = debitRial,
        creditRial = creditRial,
        partyId = partyId,
        description = description,
        sourceLineId = sourceLineId,
    )

/**
 * Rebuilding through JournalEntry.create runs the domain checks again. The cast to Success means a
 * Failure ends in ClassCastException instead of an AppResult. Lines keep the order of the given
 * list.
 */
internal fun JournalEntryEntity.toDomain(lines: List<JournalLineEntity>): JournalEntry =
    (JournalEntry.create(
        id = id,
        number = number,
        occurredAtUtc = occurredAtUtc,
        sourceType = JournalSourceType.valueOf(sourceType),
        sourceId = sourceId,
        description = description,
        createdBy = createdBy,
        status = JournalStatus.valueOf(status),
        entryType = JournalEntryType.valueOf(entryType),
        entryPurpose = entryPurpose,
        reversalOfEntryId = reversalOfEntryId,
        lines = lines.map { it.toDomainLine() },
    ) as AppResult.Success<JournalEntry>).value // a persisted entry is expected to be valid

/**
 * requireNotNull throws IllegalArgumentException naming the code when no Account matches, so one
 * unknown stored code stops its whole entry from loading.
 */
private fun JournalLineEntity.toDomainLine(): JournalLine = JournalLine(
    account = requireNotNull(Account.fromCode(accountCode)) { "unknown account code: $accountCode" },
    debitRial = debitRial,
    creditRial = creditRial,
    partyId = partyId,
    description = description,
    sourceLineId = sourceLineId,
)
