/*
 * Converts journal entries and lines between their domain types and the Room entities. Enums are
 * stored by name and read back with valueOf, and accounts are stored by code and resolved again
 * through Account.fromCode. A line entity's id, parent entry id and line number come from the
 * caller, since the domain line carries none of them.
 *
 * Persists accounting journal entries through Room and reads them back as domain objects. Posting
 * runs in one database transaction: it checks the fiscal period, assigns the next entry number for
 * that fiscal year, validates through JournalEntry.create, then inserts the entry row and its line
 * rows. Reads load entry rows and line rows separately and join them in memory by entryId. Balance
 * queries map account codes back to Account values.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus
import ir.talsarex.core.domain.accounting.JournalEntry
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalLine
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.JournalStatus
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.repository.JournalRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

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

/** پایداری اسناد حسابداری در Room: ثبت سند با شماره ترتیبی در هر سال مالی و خواندن اسناد. */
class RoomJournalRepository @Inject constructor(
    private val database: AppDatabase,
    private val journalDao: JournalDao,
) : JournalRepository {

    override suspend fun post(entry: NewJournalEntry): AppResult<JournalEntry> =
        database.withTransaction {
            // سند عادی در دوره بسته پذیرفته نمی‌شود؛ سندهای اختتامی مجازند.
            val fiscalYear = JalaliDate.fiscalYearOf(entry.occurredAtUtc)
            val period = database.fiscalPeriodDao().byYear(fiscalYear)
            // A year with no period row accepts any entry, and CLOSING entries skip the status
            // check.
            if (period != null && entry.entryType != JournalEntryType.CLOSING &&
                !FiscalPeriodStatus.valueOf(period.status).acceptsPosting
            ) {
                return@withTransaction AppResult.Failure(ErrorCode.PERIOD_CLOSED)
            }
            // Numbers restart in each fiscal year. An empty year gives null, so its first entry is
            // 1; a year whose highest number is 41 gets 42. The read and the insert share the
            // transaction.
            val number = (journalDao.maxNumber(fiscalYear) ?: 0L) + 1L
            val validated = JournalEntry.create(
                id = UUID.randomUUID().toString(),
                number = number,
                occurredAtUtc = entry.occurredAtUtc,
                sourceType = entry.sourceType,
                sourceId = entry.sourceId,
                description = entry.description,
                createdBy = entry.createdBy,
                entryType = entry.entryType,
                entryPurpose = entry.entryPurpose,
                reversalOfEntryId = entry.reversalOfEntryId,
                lines = entry.lines,
            )
            // A validation failure returns before any insert, so nothing is written.
            val e = when (validated) {
                is AppResult.Failure -> return@withTransaction validated
                is AppResult.Success -> validated.value
            }
            journalDao.insertEntry(e.toEntity())
            // Line ids are the entry id plus the list position, such as "abc-0" and "abc-1". The
            // index is also stored so line order survives.
            journalDao.insertLines(
                e.lines.mapIndexed { index, line ->
                    line.toEntity(
                        entryId = e.id,
                        id = "${e.id}-$index",
                        lineNo = index,
                    )
                },
            )
            // Returns the same Success that came from validation, holding the entry with its
            // assigned id and number.
            validated
        }

    override suspend fun byId(id: String): JournalEntry? {
        val entry = journalDao.entryById(id) ?: return null
        val lines = journalDao.linesForEntry(id)
        return entry.toDomain(lines)
    }

    /**
     * combine re-emits whenever either table's flow emits. An entry with no line rows yet is left
     * out until its lines arrive.
     */
    override fun observeAll(): Flow<List<JournalEntry>> =
        combine(journalDao.observeEntries(), journalDao.observeLines()) { entries, lines ->
            val linesByEntry = lines.groupBy { it.entryId }
            entries.mapNotNull { entry -> linesByEntry[entry.id]?.let { entry.toDomain(it) } }
        }

    override suspend fun forSource(sourceType: JournalSourceType, sourceId: String): List<JournalEntry> {
        val entries = journalDao.entriesForSource(sourceType.name, sourceId)
        // Returning early skips the line query when there are no entry ids to pass.
        if (entries.isEmpty()) return emptyList()
        val lines = journalDao.linesForEntries(entries.map { it.id }).groupBy { it.entryId }
        return entries.map { it.toDomain(lines[it.id].orEmpty()) }
    }

    /**
     * Rows whose code Account.fromCode does not recognise are dropped from the map.
     */
    override suspend fun trialBalance(fiscalYear: Int): Map<Account, Long> =
        journalDao.trialBalance(fiscalYear).mapNotNull { row ->
            Account.fromCode(row.accountCode)?.let { it to row.balance }
        }.toMap()

    override suspend fun entriesIn(fiscalYear: Int): List<JournalEntry> {
        val entries = journalDao.entriesForYear(fiscalYear)
        if (entries.isEmpty()) return emptyList()
        val lines = journalDao.linesForEntries(entries.map { it.id }).groupBy { it.entryId }
        return entries.map { it.toDomain(lines[it.id].orEmpty()) }
    }

    /**
     * Same code-to-Account mapping as trialBalance, applied to the DAO's temporaryBalance rows.
     */
    override suspend fun temporaryBalances(fiscalYear: Int): Map<Account, Long> =
        journalDao.temporaryBalance(fiscalYear).mapNotNull { row ->
            Account.fromCode(row.accountCode)?.let { it to row.balance }
        }.toMap()
}
