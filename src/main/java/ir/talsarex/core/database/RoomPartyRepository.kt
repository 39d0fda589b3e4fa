/*
 * Stores parties in Room and builds each party's balance and opening-balance flag from journal
 * data every time a party is read. observeAll merges three DAO flows into domain parties, and byId
 * does the same with one-off queries. create inserts the party row and, if an opening amount is
 * given, posts it through setOpeningBalance inside the same transaction block. setOpeningBalance
 * builds the journal lines, then posts through JournalRepository only when the fiscal year has no
 * opening entry for that party and no business entries at all.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyEdit
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartyOpeningEntries
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.PartyRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Builds the domain [Party] with the given balance. */
private fun PartyEntity.toDomain(balanceRial: Long, hasOpeningBalance: Boolean): Party = Party(
    id = id,
    name = name,
    code = code,
    phone = phone,
    type = PartyType.valueOf(type),
    balanceRial = balanceRial,
    hasOpeningBalance = hasOpeningBalance,
    archived = archived,
)

/**
 * PartyRepository implementation on the local Room database.
 *
 *  - A party's balance is read from its journal lines.
 *  - The opening balance is a single opening journal entry; the party's
 *    opening-balance flag is derived from whether such an entry exists in
 *    the current fiscal year.
 */
class RoomPartyRepository @Inject constructor(
    private val database: AppDatabase,
    private val partyDao: PartyDao,
    private val journalDao: JournalDao,
    private val journalRepository: JournalRepository,
) : PartyRepository {

    override fun observeAll(): Flow<List<Party>> {
        // The fiscal year is read once, when observeAll is called, not on each emission, so
        // opening ids are queried for that year for the whole life of the flow.
        val currentFiscalYear = JalaliDate.fiscalYearOf(System.currentTimeMillis())
        // combine emits a new list whenever any source emits, once all three have emitted at least
        // once.
        return combine(
            partyDao.observeAll(),
            journalDao.observePartyBalances(),
            journalDao.observeOpeningPartyIds(currentFiscalYear),
        ) { parties, balances, openingIds ->
            val balanceByPartyId = balances.associate { it.partyId to it.balance }
            // Null ids are dropped, and a set makes the membership test below constant-time.
            val openingSet = openingIds.filterNotNull().toSet()
            // A party with no journal lines gets balance 0L, so a new party with no entries maps
            // to balance 0 and hasOpeningBalance false.
            parties.map { entity ->
                entity.toDomain(
                    balanceRial = balanceByPartyId[entity.id] ?: 0L,
                    hasOpeningBalance = entity.id in openingSet,
                )
            }
        }
    }

    override suspend fun byId(id: String): Party? {
        // An unknown id yields null rather than a Failure.
        val entity = partyDao.byId(id) ?: return null
        val currentFiscalYear = JalaliDate.fiscalYearOf(System.currentTimeMillis())
        // The flag is true when at least one OPENING entry for this party exists in the current
        // fiscal year.
        return entity.toDomain(
            balanceRial = journalDao.partyBalance(id) ?: 0L,
            hasOpeningBalance =
                journalDao.countEntriesForSource(
                    JournalSourceType.OPENING.name,
                    id,
                    currentFiscalYear,
                ) > 0,
        )
    }

    override suspend fun create(
        party: NewParty,
        opening: PartyOpeningBalance?,
    ): AppResult<String> = try { database.withTransaction {
        // A blank name throws IllegalArgumentException instead of returning a Failure.
        require(party.name.isNotBlank()) { "party name must not be blank" }
        // " A1 " becomes "A1" and "   " becomes null, so a blank code is stored as null and skips
        // the uniqueness check.
        val code = party.code?.trim()?.takeIf { it.isNotEmpty() }
        if (code != null && partyDao.countByCode(code) > 0) {
            return@withTransaction AppResult.Failure(ErrorCode.DUPLICATE_CODE)
        }
        val now = System.currentTimeMillis()
        // The id is a random UUID string made here, not by the database.
        val partyId = UUID.randomUUID().toString()
        partyDao.insert(
            PartyEntity(
                id = partyId,
                name = party.name.trim(),
                code = code,
                phone = party.phone?.trim()?.takeIf { it.isNotEmpty() },
                type = party.type.name,
                archived = false,
                createdAt = now,
                updatedAt = now,
            ),
        )
        if (opening != null) {
            // If posting the opening fails, that Failure is returned instead of the new id and
            // the party row is rolled back.
            val openingResult = setOpeningBalance(partyId, opening)
            if (openingResult is AppResult.Failure) throw PartyAbort(openingResult)
        }
        AppResult.Success(partyId)
    } } catch (e: PartyAbort) {
        e.failure
    }

    override suspend fun update(id: String, edit: PartyEdit): AppResult<Unit> {
        require(edit.name.isNotBlank()) { "party name must not be blank" }
        // A missing party is reported as DATABASE_ERROR.
        partyDao.byId(id) ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        val code = edit.code?.trim()?.takeIf { it.isNotEmpty() }
        // This party's own row is excluded, so saving it with its current code is not a duplicate.
        if (code != null && partyDao.countByCodeExcept(code, id) > 0) {
            return AppResult.Failure(ErrorCode.DUPLICATE_CODE)
        }
        val changed = partyDao.update(
            id = id,
            name = edit.name.trim(),
            code = code,
            phone = edit.phone?.trim()?.takeIf { it.isNotEmpty() },
            type = edit.type.name,
            updatedAtUtc = System.currentTimeMillis(),
        )
        // Zero changed rows means no row matched the id.
        return if (changed == 0) AppResult.Failure(ErrorCode.DATABASE_ERROR) else AppResult.Success(Unit)
    }

    override suspend fun setArchived(id: String, archived: Boolean): AppResult<Unit> {
        // There is no existence check, so a missing id shows up only as zero changed rows.
        val changed = partyDao.setArchived(id, archived, System.currentTimeMillis())
        return if (changed == 0) AppResult.Failure(ErrorCode.DATABASE_ERROR) else AppResult.Success(Unit)
    }

    override suspend fun setOpeningBalance(partyId: String, opening: PartyOpeningBalance): AppResult<Unit> {
        val party = partyDao.byId(partyId) ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        if (party.archived) return AppResult.Failure(ErrorCode.PARTY_ARCHIVED)

        // If building the lines fails, that Failure is returned unchanged, before any transaction
        // starts.
        val lines = when (val built = PartyOpeningEntries.lines(partyId, opening)) {
            is AppResult.Success -> built.value
            is AppResult.Failure -> return built
        }

        // The opening entry is dated to the first day of the current fiscal year.
        val occurredAtUtc = PartyOpeningEntries.firstDayOfFiscalYearUtc(System.currentTimeMillis())
        // The year comes from the entry date, so the lock checks and the posted entry use the same
        // fiscal year.
        val fiscalYear = JalaliDate.fiscalYearOf(occurredAtUtc)
        return database.withTransaction {
            // Fail before mutating data: a party may carry at most one opening
            // entry per fiscal year, and no business entries may exist in the
            // year yet.
            if (journalDao.countEntriesForSource(JournalSourceType.OPENING.name, partyId, fiscalYear) > 0) {
                return@withTransaction AppResult.Failure(ErrorCode.OPENING_BALANCE_LOCKED)
            }
            // A business entry in the year for any party blocks opening balances for all parties.
            if (journalDao.countBusinessEntriesInYear(fiscalYear) > 0) {
                return@withTransaction AppResult.Failure(ErrorCode.OPENING_BALANCE_LOCKED)
            }
            val openingResult = journalRepository.post(
                NewJournalEntry(
                    occurredAtUtc,
                    JournalSourceType.OPENING,
                    partyId,
                    lines = lines,
                ),
            )
            // The Failure from post is returned as it is; on success its value is dropped and Unit
            // is returned.
            if (openingResult is AppResult.Failure) openingResult else AppResult.Success(Unit)
        }
    }
}

/** Carries a create failure out of the transaction, so it rolls back. */
private class PartyAbort(val failure: AppResult.Failure) : Exception("party aborted: ${failure.code}")
