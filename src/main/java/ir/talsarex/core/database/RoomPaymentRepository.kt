/*
 * Records a payment by building its journal lines, posting them through the journal repository and
 * inserting a numbered payment row, all inside one database transaction. It also reads payments
 * back as full domain objects or as list summaries. Creation is keyed on the payment id: if a row
 * with that id exists, the stored payment is returned and nothing new is written. A failed journal
 * posting inside the transaction is thrown as a PaymentAbort so the transaction rolls back, then
 * caught outside and turned back into the failure it carries. Payment numbers count up separately
 * within each fiscal year.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.payment.NewPayment
import ir.talsarex.core.domain.payment.Payment
import ir.talsarex.core.domain.payment.PaymentDirection
import ir.talsarex.core.domain.payment.PaymentEntries
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.payment.PaymentSummary
import ir.talsarex.core.domain.repository.JournalRepository
import ir.talsarex.core.domain.repository.PaymentRepository
import javax.inject.Inject

/**
 * Room-backed [PaymentRepository]. The payment row, its journal entry and its number are written
 * in one transaction. The payment's party has to exist.
 */
class RoomPaymentRepository @Inject constructor(
    private val database: AppDatabase,
    private val paymentDao: PaymentDao,
    private val partyDao: PartyDao,
    private val journalRepository: JournalRepository,
) : PaymentRepository {

    override suspend fun create(payment: NewPayment): AppResult<Payment> {
        // Repeated calls with an id already stored return the saved payment without checking the
        // party or posting a second journal entry.
        paymentDao.byId(payment.id)?.let { return AppResult.Success(it.toDomain()) }

        // A missing party is reported before any lines are built or any row is written.
        if (partyDao.byId(payment.partyId) == null) {
            return AppResult.Failure(ErrorCode.DATABASE_ERROR)
        }

        // Lines are built outside the transaction, so a failure from PaymentEntries is returned
        // unchanged without opening one.
        val lines = when (val entries = PaymentEntries.lines(
            direction = payment.direction,
            method = payment.method,
            amountRial = payment.amountRial,
            partyId = payment.partyId,
            description = payment.description,
        )) {
            is AppResult.Success -> entries.value
            is AppResult.Failure -> return entries
        }

        return try {
            database.withTransaction {
                // The id is checked again inside the transaction, so a row inserted between the
                // first check and this point is returned rather than written twice.
                paymentDao.byId(payment.id)?.let { return@withTransaction AppResult.Success(it.toDomain()) }

                val sourceType = when (payment.direction) {
                    PaymentDirection.RECEIVE -> JournalSourceType.PAYMENT_RECEIVE
                    PaymentDirection.PAY -> JournalSourceType.PAYMENT_PAY
                }

                // A failed post is thrown through abort instead of returned, because returning a
                // value from the block lets withTransaction commit, while throwing makes it roll
                // back.
                val entry = when (
                    val posted = journalRepository.post(
                        NewJournalEntry(
                            occurredAtUtc = payment.occurredAtUtc,
                            sourceType = sourceType,
                            sourceId = payment.id,
                            description = payment.description,
                            createdBy = payment.createdBy,
                            entryPurpose = payment.direction.name,
                            lines = lines,
                        ),
                    )
                ) {
                    is AppResult.Success -> posted.value
                    is AppResult.Failure -> abort(posted)
                }

                // The number is the largest number in the payment's fiscal year plus one; with a
                // maximum of 41 it becomes 42, and with none yet the null becomes 0, giving 1.
                val fiscalYear = JalaliDate.fiscalYearOf(payment.occurredAtUtc)
                val number = (paymentDao.maxNumber(fiscalYear) ?: 0L) + 1

                val row = PaymentEntity(
                    id = payment.id,
                    number = number,
                    fiscalYear = fiscalYear,
                    occurredAtUtc = payment.occurredAtUtc,
                    partyId = payment.partyId,
                    direction = payment.direction.name,
                    method = payment.method.name,
                    amountRial = payment.amountRial,
                    description = payment.description,
                    journalEntryId = entry.id,
                    createdAtUtc = System.currentTimeMillis(),
                )
                // The stored row points at the entry posted above through journalEntryId, so both
                // are written together or not at all.
                paymentDao.insert(row)
                AppResult.Success(row.toDomain())
            }
        } catch (e: Throwable) {
            // withTransaction may wrap what the block throws, so the whole cause chain is searched
            // for a PaymentAbort; any other throwable is rethrown unchanged.
            abortFailure(e) ?: throw e
        }
    }

    override suspend fun byId(id: String): Payment? = paymentDao.byId(id)?.toDomain()

    /**
     * Rows whose stored direction or method doesn't parse are dropped, so the list can be shorter
     * than limit.
     */
    override suspend fun recent(limit: Int): List<PaymentSummary> =
        paymentDao.recent(limit).mapNotNull { it.toSummary() }

    /**
     * valueOf throws IllegalArgumentException on an unknown stored name, unlike toSummary, which
     * skips such rows.
     */
    private fun PaymentEntity.toDomain() = Payment(
        id = id,
        number = number,
        fiscalYear = fiscalYear,
        occurredAtUtc = occurredAtUtc,
        partyId = partyId,
        direction = PaymentDirection.valueOf(direction),
        method = PaymentMethod.valueOf(method),
        amountRial = amountRial,
        description = description,
        journalEntryId = journalEntryId,
    )

    private fun PaymentRow.toSummary(): PaymentSummary? {
        val parsedDirection = PaymentDirection.entries.firstOrNull { it.name == direction } ?: return null
        val parsedMethod = PaymentMethod.fromName(method) ?: return null
        return PaymentSummary(
            id = id,
            number = number,
            fiscalYear = fiscalYear,
            occurredAtUtc = occurredAtUtc,
            partyName = partyName,
            direction = parsedDirection,
            method = parsedMethod,
            amountRial = amountRial,
        )
    }

    /**
     * Returning Nothing lets this call stand as a branch of the when without breaking its result
     * type.
     */
    private fun abort(failure: AppResult.Failure): Nothing = throw PaymentAbort(failure)

    /** Looks through the cause chain for a [PaymentAbort] and returns the failure it carries. */
    private fun abortFailure(thrown: Throwable): AppResult.Failure? =
        generateSequence(thrown) { it.cause }
            .filterIsInstance<PaymentAbort>()
            .firstOrNull()
            ?.failure
}
