/*
 * Records a cash or bank count by comparing the counted amount with the book balance of the
 * method's account, then posting the difference as an adjustment journal entry. The book balance
 * comes from the all-time cash-flow report, and CashCountEntries turns the difference into journal
 * lines. One database transaction then posts the journal, allocates the next number for the fiscal
 * year and inserts the count row. A posting failure leaves the transaction as a CashCountAbort
 * exception and is turned back into an AppResult afterwards. Creation is keyed on the request id,
 * so a repeated request returns the stored count.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.payment.CashCount
import ir.talsarex.core.domain.payment.CashCountEntries
import ir.talsarex.core.domain.payment.NewCashCount
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.repository.CashCountRepository
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.ReportRepository

import javax.inject.Inject

import kotlin.sequences.filterIsInstance
import kotlin.sequences.firstOrNull
import kotlin.sequences.generateSequence

class RoomCashCountRepository @Inject constructor(
    private val database: AppDatabase,
    private val cashCountDao: CashCountDao,
    private val reportRepository: ReportRepository,
    private val journalRepository: JournalRepository,
) : CashCountRepository {

    override suspend fun create(request: NewCashCount): AppResult<CashCount> {
        // A retry with the same id returns the saved count instead of posting a second journal
        // entry.
        cashCountDao.byId(request.id)?.let { return AppResult.Success(it.toDomain()) }

        if (request.countedRial < 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)

        // The book position is the closing balance of the method's account
        // over the whole report range.
        val book = runCatching {
            // An exception from the report, or an account missing from it, becomes DATABASE_ERROR.
            reportRepository.cashFlow(ReportRange.ALL).accounts
                .firstOrNull { it.account == request.method.account }
                ?.closingRial
        }.getOrElse { null } ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)

        // Example: counted 950,000 against a book balance of 1,000,000 gives -50,000, a shortage;
        // a positive value is a surplus.
        val difference = request.countedRial - book
        val lines = when (val built = CashCountEntries.lines(request.method, difference)) {
            is AppResult.Failure -> return built
            is AppResult.Success -> built.value
        }

        return try {
            database.withTransaction {
                // Look for an existing count again, now inside the transaction.
                cashCountDao.byId(request.id)?.let { return@withTransaction AppResult.Success(it.toDomain()) }

                // A failed post is thrown through abort rather than returned, so withTransaction
                // rolls back anything written so far.
                val journal = when (
                    val posted = journalRepository.post(
                        NewJournalEntry(
                            occurredAtUtc = request.occurredAtUtc,
                            sourceType = JournalSourceType.ADJUSTMENT,
                            sourceId = request.id,
                            description = request.description,
                            createdBy = request.createdBy,
                            entryType = JournalEntryType.NORMAL,
                            entryPurpose = purposeOf(request.method),
                            lines = lines,
                        )
                    )
                ) {
                    is AppResult.Failure -> abort(posted)
                    is AppResult.Success -> posted.value
                }

                val fiscalYear = JalaliDate.fiscalYearOf(request.occurredAtUtc)
                // Numbering restarts at 1 in each fiscal year; if the highest number so far is 41,
                // this count gets 42. The read and the insert share the transaction.
                val nextNumber = (cashCountDao.maxNumber(fiscalYear) ?: 0L) + 1L
                // The description is trimmed, and a blank one is stored as null.
                val entity = CashCountEntity(
                    id = request.id,
                    number = nextNumber,
                    fiscalYear = fiscalYear,
                    occurredAtUtc = request.occurredAtUtc,
                    method = request.method.name,
                    bookRial = book,
                    countedRial = request.countedRial,
                    differenceRial = difference,
                    description = request.description?.trim()?.ifEmpty { null },
                    journalEntryId = journal.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                cashCountDao.insert(entity)
                AppResult.Success(entity.toDomain())
            }
        } catch (thrown: Throwable) {
            // Only a CashCountAbort found in the exception's cause chain becomes a Failure result;
            // any other exception is rethrown unchanged.
            abortFailure(thrown) ?: throw thrown
        }
    }

    override suspend fun recent(limit: Int): List<CashCount> =
        cashCountDao.recent(limit).map(CashCountEntity::toDomain)

    /**
     * Cash counts and counts for every other payment method get different purpose tags on the
     * journal entry.
     */
    private fun purposeOf(method: PaymentMethod): String =
        if (method == PaymentMethod.CASH) CASH_COUNT_PURPOSE else BANK_RECONCILIATION_PURPOSE

    private fun abort(failure: AppResult.Failure): Nothing = throw CashCountAbort(failure)

    /**
     * Searches the thrown exception and then each of its causes, so the abort is found even when
     * it arrives wrapped.
     */
    private fun abortFailure(thrown: Throwable): AppResult.Failure? =
        generateSequence(thrown) { it.cause }.filterIsInstance<CashCountAbort>().firstOrNull()?.failure

    private companion object {
        const val CASH_COUNT_PURPOSE = "CASH_COUNT"
        const val BANK_RECONCILIATION_PURPOSE = "BANK_RECONCILIATION"
    }
}

/**
 * A stored method name that matches no PaymentMethod falls back to CASH rather than failing.
 */
private fun CashCountEntity.toDomain(): CashCount = CashCount(
    id = id,
    number = number,
    occurredAtUtc = occurredAtUtc,
    method = PaymentMethod.entries.firstOrNull { it.name == method } ?: PaymentMethod.CASH,
    bookRial = bookRial,
    countedRial = countedRial,
    differenceRial = differenceRial,
    description = description,
    journalEntryId = journalEntryId,
)
