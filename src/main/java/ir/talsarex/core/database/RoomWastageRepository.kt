/*
 * Records a wasted stock quantity as one atomic write: a stock outbound at cost, a journal entry
 * for that cost, and a register row numbered per fiscal year. `create` first checks for an already
 * stored wastage with the same id, then checks the quantity. Inside a Room transaction it checks
 * for a replay again, then runs the outbound, the entry lines, the journal post and the register
 * insert in that order. Any step failing inside the transaction throws `WastageAbort`, so Room
 * rolls back every earlier write. The outer catch then turns that throw back into the carried
 * `AppResult.Failure`.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalEntryType
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.NewWastage
import ir.talsarex.core.domain.inventory.StockMovementType
import ir.talsarex.core.domain.inventory.Wastage
import ir.talsarex.core.domain.inventory.WastageEntries
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.WastageRepository
import javax.inject.Inject

/**
 * Room implementation of [WastageRepository].
 *
 * One transaction covers the whole write: the idempotent no-op, the stock
 * outbound, the journal entry, and the register row. The outbound must know
 * its cost before the expense legs can post, so it runs first and journals
 * second.
 */
class RoomWastageRepository @Inject constructor(
    private val database: AppDatabase,
    private val wastageDao: WastageDao,
    private val productRepository: ProductRepository,
    private val journalRepository: JournalRepository,
) : WastageRepository {

    /**
     * Idempotent on `request.id`: once a wastage with that id is stored, every later call returns
     * the stored record unchanged, whatever quantity or reason the new request carries.
     */
    override suspend fun create(request: NewWastage): AppResult<Wastage> = try {
        // Pre-transaction reads whose staleness is benign; the transaction
        // below re-checks the write-relevant ones.
        val replay = wastageDao.byId(request.id)
        if (replay != null) {
            AppResult.Success(replay.toDomain())
        } else if (!request.quantity.isPositive) {
            // The replay check runs first, so a repeated id with a zero or negative quantity still
            // succeeds with the stored record instead of failing.
            AppResult.Failure(ErrorCode.INVALID_QUANTITY)
        } else {
            // An unknown product returns from `create` before any transaction opens, so nothing is
            // written. The product's name read here is copied into the register row.
            val product = productRepository.byId(request.productId)
                ?: return@create AppResult.Failure(ErrorCode.DATABASE_ERROR)

            database.withTransaction {
                // Catches a wastage with the same id that was committed between the first read and
                // the start of this transaction, so the outbound and journal are not recorded
                // twice.
                val idempotentReplay = wastageDao.byId(request.id)
                if (idempotentReplay != null) {
                    return@withTransaction AppResult.Success(idempotentReplay.toDomain())
                }

                // The outbound runs first because the journal amount is the cost it allocates
                // (`cogsAllocatedRial`).
                val movement = when (
                    val outbound = productRepository.recordOutbound(
                        productId = request.productId,
                        type = StockMovementType.WASTE_OUT,
                        quantity = request.quantity,
                        occurredAtUtc = request.occurredAtUtc,
                        refType = WASTAGE_KIND,
                        refId = request.id,
                    )
                ) {
                    is AppResult.Failure -> abort(outbound)
                    is AppResult.Success -> outbound.value
                }

                val cogs = movement.cogsAllocatedRial
                // A failure here throws after the outbound has been recorded, and the
                // transaction's rollback undoes that outbound.
                val lines = when (val linesResult = WastageEntries.lines(cogs)) {
                    is AppResult.Failure -> abort(linesResult)
                    is AppResult.Success -> linesResult.value
                }
                // Posts under an adjustment source whose `sourceId` is the wastage id. The
                // description is the reason as given, untrimmed, unlike the register row.
                val entry = when (
                    val posted = journalRepository.post(
                        NewJournalEntry(
                            occurredAtUtc = request.occurredAtUtc,
                            sourceType = JournalSourceType.ADJUSTMENT,
                            sourceId = request.id,
                            description = request.reason,
                            createdBy = request.createdBy,
                            entryType = JournalEntryType.NORMAL,
                            entryPurpose = WASTAGE_PURPOSE,
                            lines = lines,
                        ),
                    )
                ) {
                    is AppResult.Failure -> abort(posted)
                    is AppResult.Success -> posted.value
                }

                val fiscalYear = JalaliDate.fiscalYearOf(request.occurredAtUtc)
                // The max is read inside the transaction. A year with no wastage yet gets null, so
                // the first row is 1; if the year's highest is 41, this row is 42.
                val number = (wastageDao.maxNumber(fiscalYear) ?: 0L) + 1L
                // `valueRial` is the same cost that was journaled. The reason is trimmed, and a
                // blank or whitespace-only reason is stored as null: " spoiled " becomes
                // "spoiled".
                val entity = WastageEntity(
                    id = request.id,
                    number = number,
                    fiscalYear = fiscalYear,
                    occurredAtUtc = request.occurredAtUtc,
                    productId = product.id,
                    productName = product.name,
                    quantityThousandths = request.quantity.value,
                    valueRial = cogs,
                    reason = request.reason?.trim()?.takeIf { it.isNotEmpty() },
                    journalEntryId = entry.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                // The row is inserted last, so a register row exists only when the outbound and
                // journal post both succeeded.
                wastageDao.insert(entity)
                AppResult.Success(entity.toDomain())
            }
        }
    } catch (thrown: Throwable) {
        // Any throwable without a `WastageAbort` in its cause chain is rethrown as is, including
        // coroutine cancellation.
        abortFailure(thrown) ?: throw thrown
    }

    /**
     * Passes `limit` straight to the DAO; ordering comes from that query.
     */
    override suspend fun recent(limit: Int): List<Wastage> =
        wastageDao.recent(limit).map(WastageEntity::toDomain)

    /** Unwinds the transaction with a typed failure (see [SaleReturnAbort]). */
    private fun abort(failure: AppResult.Failure): Nothing = throw WastageAbort(failure)

    /**
     * Walks the whole cause chain, so an abort wrapped in another exception still maps to its
     * typed failure. Returns the first one found, or null.
     */
    private fun abortFailure(thrown: Throwable): AppResult.Failure? {
        var cause: Throwable? = thrown
        while (cause != null) {
            if (cause is WastageAbort) return cause.failure
            cause = cause.cause
        }
        return null
    }

    /**
     * Both constants share a value but fill different columns: the stock movement reference type
     * and the journal `source_kind`.
     */
    private companion object {
        /** Reference type of the stock movements recorded for wastage. */
        const val WASTAGE_KIND = "WASTAGE"

        /** The `source_kind` for journal entries posted for wastage. */
        const val WASTAGE_PURPOSE = "WASTAGE"
    }
}
