/*
 * Records a money transfer between two payment methods as a journal entry plus a numbered transfer
 * row. In create, the stored row is looked up first, the journal lines are built and validated,
 * and then, inside one Room transaction, the row is checked again, the entry is posted, the next
 * per-year number is read and the row is inserted. A failed post is thrown as TransferAbort so
 * Room rolls back, and the catch turns it back into a Failure. Reads map rows back to domain
 * types.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.payment.MoneyTransfer
import ir.talsarex.core.domain.payment.MoneyTransferEntries
import ir.talsarex.core.domain.payment.MoneyTransferSummary
import ir.talsarex.core.domain.payment.NewMoneyTransfer
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.MoneyTransferRepository
import javax.inject.Inject

/**
 * Room implementation of [MoneyTransferRepository]: posts the transfer's journal
 * entry and persists the transfer row inside one transaction.
 *
 * Create is idempotent on the transfer [NewMoneyTransfer.id]: a retry of an
 * already-persisted transfer leaves the first entry intact and returns the
 * original.
 */
class RoomMoneyTransferRepository @Inject constructor(
    private val database: AppDatabase,
    private val moneyTransferDao: MoneyTransferDao,
    private val journalRepository: JournalRepository,
) : MoneyTransferRepository {
    /**
     * Either returns a stored transfer, returns a Failure from line building or posting, or
     * rethrows any other exception.
     */
    override suspend fun create(transfer: NewMoneyTransfer): AppResult<MoneyTransfer> {
        // A repeated id short-circuits here before any lines are built or any transaction is
        // opened.
        moneyTransferDao.byId(transfer.id)?.let { return AppResult.Success(stored(it)) }

        // Computed outside the transaction so a malformed transfer never opens one.
        val lines = when (
            val result = MoneyTransferEntries.lines(
                from = transfer.from,
                to = transfer.to,
                amountRial = transfer.amountRial,
                description = transfer.description,
            )
        ) {
            is AppResult.Failure -> return result
            is AppResult.Success -> result.value
        }

        // Exceptions that are not a TransferAbort still leave withTransaction, which rolls back
        // both the journal entry and the row.
        return try {
            database.withTransaction {
                // The row may have been persisted while this call waited.
                moneyTransferDao.byId(transfer.id)?.let { return@withTransaction AppResult.Success(stored(it)) }

                // A Failure from post is thrown through abort, so nothing posted so far stays. On
                // success, the entry's id becomes the row's journalEntryId.
                val posted = when (
                    val result = journalRepository.post(
                        NewJournalEntry(
                            occurredAtUtc = transfer.occurredAtUtc,
                            sourceType = JournalSourceType.TRANSFER,
                            sourceId = transfer.id,
                            description = transfer.description,
                            createdBy = transfer.createdBy,
                            entryPurpose = "TRANSFER",
                            lines = lines,
                        ),
                    )
                ) {
                    is AppResult.Failure -> abort(result)
                    is AppResult.Success -> result.value
                }

                // The year comes from occurredAtUtc, not the current time, so a back-dated
                // transfer is numbered within its own fiscal year.
                val fiscalYear = JalaliDate.fiscalYearOf(transfer.occurredAtUtc)
                // Numbers run per fiscal year. For example, a maximum of 41 gives 42, and a year
                // with no rows gives null, then 0, then 1. The read happens in the same
                // transaction as the insert below.
                val number = (moneyTransferDao.maxNumber(fiscalYear) ?: 0L) + 1
                val row = MoneyTransferEntity(
                    id = transfer.id,
                    number = number,
                    fiscalYear = fiscalYear,
                    occurredAtUtc = transfer.occurredAtUtc,
                    fromMethod = transfer.from.name,
                    toMethod = transfer.to.name,
                    amountRial = transfer.amountRial,
                    description = transfer.description,
                    journalEntryId = posted.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                // A throwing insert rolls back the journal entry posted above.
                moneyTransferDao.insert(row)
                AppResult.Success(stored(row))
            }
        } catch (thrown: Throwable) {
            // The chain is searched because the abort may reach here wrapped in another exception.
            abortFailure(thrown) ?: throw thrown
        }
    }

    override suspend fun byId(id: String): MoneyTransfer? = moneyTransferDao.byId(id)?.let { stored(it) }

    /**
     * Unknown rows are dropped after the query, so fewer than limit may come back. For example,
     * limit 10 with 2 unreadable rows returns 8.
     */
    override suspend fun recent(limit: Int): List<MoneyTransferSummary> =
        moneyTransferDao.recent(limit).mapNotNull { summary(it) }

    /**
     * Enum valueOf throws IllegalArgumentException for an unknown name, unlike summary, which
     * skips such rows.
     */
    private fun stored(entity: MoneyTransferEntity): MoneyTransfer = MoneyTransfer(
        entity.id,
        entity.number,
        entity.fiscalYear,
        entity.occurredAtUtc,
        PaymentMethod.valueOf(entity.fromMethod),
        PaymentMethod.valueOf(entity.toMethod),
        entity.amountRial,
        entity.description,
        entity.journalEntryId,
    )

    /** Rows whose payment methods are no longer known are skipped. */
    private fun summary(row: MoneyTransferEntity): MoneyTransferSummary? {
        // A null from fromName drops the whole row rather than failing the list.
        val from = PaymentMethod.fromName(row.fromMethod) ?: return null
        val to = PaymentMethod.fromName(row.toMethod) ?: return null
        return MoneyTransferSummary(
            row.id,
            row.number,
            row.fiscalYear,
            row.occurredAtUtc,
            from,
            to,
            row.amountRial,
            row.description,
        )
    }

    /** Unwinds the surrounding Room transaction, rolling it back, with the [failure] attached. */
    private fun abort(failure: AppResult.Failure): Nothing = throw TransferAbort(failure)

    /** Finds the failure carried by a [TransferAbort] anywhere in the cause chain of [thrown]. */
    private fun abortFailure(thrown: Throwable): AppResult.Failure? =
        generateSequence(thrown) { it.cause }
            .filterIsInstance<TransferAbort>()
            .firstOrNull()
            ?.failure
}
