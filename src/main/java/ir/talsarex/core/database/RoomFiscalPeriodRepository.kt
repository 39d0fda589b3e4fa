/*
 * Reads fiscal periods and moves a year through its status strings. A close marks the year
 * CLOSING, takes the year's temporary balances from the journal repository and has YearClosing
 * turn them into lines. It then posts those lines as one CLOSING journal entry and stores the year
 * as CLOSED. Two guards refuse a second close: a stored CLOSED status, or a CLOSING entry already
 * counted for the year. Reopen only moves a CLOSED period to REOPENED and posts nothing.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.FiscalPeriod
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.accounting.YearClosing
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.repository.FiscalPeriodRepository
import ir.talsarex.core.domain.repository.JournalRepository

import javax.inject.Inject

/**
 * Fiscal period storage and the year-close transaction: the temporary balances are turned into
 * a closing entry, posted through [JournalRepository.post], and the fiscal year is then sealed.
 * The whole close (and a reopen) runs inside a single Room transaction on [database].
 */
class RoomFiscalPeriodRepository @Inject constructor(
    private val database: AppDatabase,
    private val fiscalPeriodDao: FiscalPeriodDao,
    private val journalDao: JournalDao,
    private val journalRepository: JournalRepository,
) : FiscalPeriodRepository {

    override suspend fun period(fiscalYear: Int): FiscalPeriod? =
        fiscalPeriodDao.byYear(fiscalYear)?.toDomain()

    override suspend fun all(): List<FiscalPeriod> =
        fiscalPeriodDao.all().map { it.toDomain() }

    /**
     * A Failure from YearClosing.lines or from posting becomes the close's result and rolls the
     * block back, CLOSING row included; a year with no stored row gets one here.
     */
    override suspend fun close(fiscalYear: Int, closedBy: String?): AppResult<FiscalPeriod> = try {
        database.withTransaction {
            val existing = fiscalPeriodDao.byYear(fiscalYear)
            if (existing?.status == "CLOSED") {
                return@withTransaction AppResult.Failure(ErrorCode.YEAR_ALREADY_CLOSED)
            }
            // An existing CLOSING entry for the year also means the year is already closed.
            if (journalDao.countEntriesForSource(
                    "CLOSING", fiscalYear.toString(), fiscalYear) > 0
            ) {
                return@withTransaction AppResult.Failure(ErrorCode.YEAR_ALREADY_CLOSED)
            }

            val now = System.currentTimeMillis()
            // A row already stored, such as a REOPENED one, keeps its other fields through copy,
            // while an unseen year gets a fresh row stamped with now.
            val closing = existing?.copy(status = "CLOSING", updatedAtUtc = now)
                ?: FiscalPeriodEntity(
                    fiscalYear = fiscalYear,
                    status = "CLOSING",
                    createdAtUtc = now,
                    updatedAtUtc = now,
                )
            fiscalPeriodDao.upsert(closing)

            val temporaries = journalRepository.temporaryBalances(fiscalYear)
            // The when unwraps the AppResult: a Failure is thrown out of the block and a Success
            // yields the line list.
            val lines = when (val result = YearClosing.lines(temporaries)) {
                is AppResult.Failure -> throw CloseAbort(result)
                is AppResult.Success -> result.value
            }

            // An empty line list means no entry is posted, yet the year is still stored as CLOSED
            // below.
            if (lines.isNotEmpty()) {
                // For fiscal year 1402 the date is JalaliDate(1402, 12, lengthOfMonth(1402, 12))
                // converted to UTC millis; sourceId is "1402", the same key the guard above
                // counts.
                val closingEntry = NewJournalEntry(
                    occurredAtUtc = JalaliDate.toEpochMillisUtc(
                        JalaliDate(fiscalYear, LAST_MONTH, JalaliDate.lengthOfMonth(fiscalYear, LAST_MONTH)),
                    ),
                    sourceType = JournalSourceType.CLOSING,
                    sourceId = fiscalYear.toString(),
                    createdBy = closedBy,
                    entryType = JournalEntryType.CLOSING,
                    entryPurpose = CLOSING_PURPOSE,
                    lines = lines,
                )
                val posted = journalRepository.post(closingEntry)
                if (posted is AppResult.Failure) throw CloseAbort(posted)
            }

            // Built fresh rather than copied, so only the year, the status, the original
            // createdAtUtc and the close time carry over; closedAtUtc reuses the same now as the
            // CLOSING stamp.
            val closed = FiscalPeriodEntity(
                fiscalYear = fiscalYear,
                status = "CLOSED",
                closedAtUtc = now,
                createdAtUtc = existing?.createdAtUtc ?: now,
                updatedAtUtc = now,
            )
            fiscalPeriodDao.upsert(closed)
            AppResult.Success(closed.toDomain())
        }
    } catch (e: CloseAbort) {
        e.failure
    }

    override suspend fun reopen(fiscalYear: Int): AppResult<FiscalPeriod> =
        database.withTransaction {
            val existing = fiscalPeriodDao.byYear(fiscalYear)
            // A missing row, or any status other than CLOSED (CLOSING and REOPENED included), is
            // refused with DATABASE_ERROR.
            if (existing == null || existing.status != "CLOSED") {
                return@withTransaction AppResult.Failure(ErrorCode.DATABASE_ERROR)
            }
            val reopened = existing.copy(
                status = "REOPENED",
                updatedAtUtc = System.currentTimeMillis(),
            )
            fiscalPeriodDao.upsert(reopened)
            AppResult.Success(reopened.toDomain())
        }

    /**
     * FiscalPeriodStatus.valueOf throws IllegalArgumentException for a stored string with no
     * matching constant, so every status written above must be a constant name.
     */
    private fun FiscalPeriodEntity.toDomain(): FiscalPeriod = FiscalPeriod(
        fiscalYear = fiscalYear,
        status = FiscalPeriodStatus.valueOf(status),
        closedAtUtc = closedAtUtc,
    )

    private companion object {
        /** The closing entry's purpose key. */
        const val CLOSING_PURPOSE = "YEAR_CLOSE"

        /** The closing entry is dated on the last day of the fiscal year's last month (Esfand). */
        const val LAST_MONTH = 12
    }
}

/** Carries a close failure out of the transaction, so it rolls back. */
private class CloseAbort(val failure: AppResult.Failure) : Exception("close aborted: ${failure.code}")
