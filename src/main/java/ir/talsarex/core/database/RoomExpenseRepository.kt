/*
 * Stores expenses in Room and posts a matching journal entry for each new one. create treats the
 * expense id as an idempotency key: it returns an existing row, and otherwise builds journal lines
 * through ExpenseEntries. It then posts the entry and inserts the expense, with the next
 * per-fiscal-year number, inside one database transaction. A posting failure is thrown as
 * ExpenseAbort so the transaction unwinds, then unwrapped back into an AppResult.Failure. Reads
 * map stored rows back to domain objects.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.accounting.JournalSourceType
import ir.talsarex.core.domain.accounting.NewJournalEntry
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.expense.Expense
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.expense.ExpenseEntries
import ir.talsarex.core.domain.expense.ExpenseSummary
import ir.talsarex.core.domain.expense.NewExpense
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.repository.ExpenseRepository
import ir.talsarex.core.domain.repository.JournalRepository
import javax.inject.Inject

class RoomExpenseRepository @Inject constructor(
    private val database: AppDatabase,
    private val expenseDao: ExpenseDao,
    private val journalRepository: JournalRepository,
) : ExpenseRepository {

    override suspend fun create(expense: NewExpense): AppResult<Expense> {
        // Early lookup lets a repeated create with the same id return the stored expense without
        // building lines or opening a transaction.
        val existing = expenseDao.byId(expense.id)
        return if (existing != null) {
            AppResult.Success(existing.toExpense())
        } else {
            // A Failure from ExpenseEntries.lines is returned as is, before any database work
            // starts.
            val lines = when (val built =
                ExpenseEntries.lines(
                    category = expense.category,
                    method = expense.method,
                    amountRial = expense.amountRial,
                    description = expense.description,
                )
            ) {
                is AppResult.Failure -> return built
                is AppResult.Success -> built.value
            }
            try {
                database.withTransaction {
                    // Checked again inside the transaction because another caller may have
                    // inserted the same id between the first lookup and here; the transaction runs
                    // the check, posting and insert as one unit.
                    val againExisting = expenseDao.byId(expense.id)
                    if (againExisting != null) {
                        AppResult.Success(againExisting.toExpense())
                    } else {
                        // A failed posting aborts the whole transaction.
                        val entry = when (val posted =
                            journalRepository.post(
                                NewJournalEntry(
                                    occurredAtUtc = expense.occurredAtUtc,
                                    sourceType = JournalSourceType.EXPENSE,
                                    sourceId = expense.id,
                                    description = expense.description,
                                    createdBy = expense.createdBy,
                                    entryPurpose = expense.category.name,
                                    lines = lines,
                                ),
                            )
                        ) {
                            is AppResult.Failure -> abort(posted)
                            is AppResult.Success -> posted.value
                        }
                        // Numbering restarts per fiscal year. For example, if the largest number
                        // stored for that year is 41, the new expense gets 42. With no rows,
                        // maxNumber yields null and the first expense gets 1. The max is read
                        // inside the same transaction as the insert.
                        val fiscalYear = JalaliDate.fiscalYearOf(expense.occurredAtUtc)
                        val entity = ExpenseEntity(
                            id = expense.id,
                            number = 1 + (expenseDao.maxNumber(fiscalYear) ?: 0L),
                            fiscalYear = fiscalYear,
                            occurredAtUtc = expense.occurredAtUtc,
                            category = expense.category.name,
                            method = expense.method.name,
                            amountRial = expense.amountRial,
                            description = expense.description,
                            journalEntryId = entry.id,
                            createdAtUtc = System.currentTimeMillis(),
                        )
                        // Inserted only after a successful posting, so the row always carries the
                        // posted entry's id in journalEntryId.
                        expenseDao.insert(entity)
                        AppResult.Success(entity.toExpense())
                    }
                }
            } catch (throwable: Throwable) {
                // A failure carried out of the transaction is returned as a result;
                // anything else is rethrown.
                abortFailure(throwable) ?: throw throwable
            }
        }
    }

    override suspend fun byId(id: String): Expense? = expenseDao.byId(id)?.toExpense()

    override suspend fun recent(limit: Int): List<ExpenseSummary> =
        expenseDao.recent(limit).mapNotNull { it.toSummary() }

    /**
     * valueOf throws on a stored name that matches no enum constant, so byId and create fail on
     * such rows instead of skipping them.
     */
    private fun ExpenseEntity.toExpense() = Expense(
        id = id,
        number = number,
        fiscalYear = fiscalYear,
        occurredAtUtc = occurredAtUtc,
        category = ExpenseCategory.valueOf(category),
        method = PaymentMethod.valueOf(method),
        amountRial = amountRial,
        description = description,
        journalEntryId = journalEntryId,
    )

    /**
     * Unlike toExpense, a name that fromName cannot resolve drops the row, so recent can return
     * fewer items than limit.
     */
    private fun ExpenseEntity.toSummary(): ExpenseSummary? {
        val category = ExpenseCategory.fromName(category) ?: return null
        val method = PaymentMethod.fromName(method) ?: return null
        return ExpenseSummary(
            id = id,
            number = number,
            fiscalYear = fiscalYear,
            occurredAtUtc = occurredAtUtc,
            category = category,
            method = method,
            amountRial = amountRial,
        )
    }

    /**
     * The return type Nothing lets abort stand as a branch of the when expression in create. The
     * exception leaves withTransaction, which aborts the transaction before abortFailure turns it
     * back into a result.
     */
    private fun abort(failure: AppResult.Failure): Nothing = throw ExpenseAbort(failure)

    /** Finds an [ExpenseAbort] carrier anywhere in the cause chain and returns its failure. */
    private fun abortFailure(thrown: Throwable): AppResult.Failure? =
        generateSequence(thrown) { it.cause }
            .filterIsInstance<ExpenseAbort>()
            .firstOrNull()
            ?.failure
}
