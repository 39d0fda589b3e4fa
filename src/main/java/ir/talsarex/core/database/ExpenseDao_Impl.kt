/*
 * Implements ExpenseDao on Room's SQLite driver API. Each suspend method runs its SQL through
 * performSuspending, which supplies a connection; the method then binds parameters, steps the
 * statement and copies columns into ExpenseEntity by name. Writes go through one insert adapter
 * that is built in init and reused. Reads prepare a fresh statement on each call and close it in
 * finally, even when mapping throws. byId and recent repeat the same column-by-column copy, so a
 * new ExpenseEntity field must be added to the insert SQL, the bind indexes and both readers
 * together.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(
    "CAST_NEVER_SUCCEEDS",
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
public class ExpenseDao_Impl(
    __db: RoomDatabase,
) : ExpenseDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfExpenseEntity: EntityInsertAdapter<ExpenseEntity>
    init {
        this.__db = __db
        // Built once and reused by every insert call. The column list in createQuery and the
        // placeholder numbers in bind must stay in the same order.
        this.__insertAdapterOfExpenseEntity = object : EntityInsertAdapter<ExpenseEntity>() {
            // With OR ABORT, a second row with an existing id fails with a constraint error and
            // undoes only this statement. The stored expense is kept rather than replaced.
            protected override fun createQuery(): String =
                "INSERT OR ABORT INTO `expense` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`category`,`method`,`amount_rial`,`description`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?)"

            // Placeholders are 1-based and follow the column list, so index 1 is id and index 10
            // is created_at_utc.
            protected override fun bind(statement: SQLiteStatement, entity: ExpenseEntity) {
                statement.bindText(1, entity.id)
                statement.bindLong(2, entity.number)
                // fiscalYear is widened to Long for binding, and readers narrow it back with
                // toInt.
                statement.bindLong(3, entity.fiscalYear.toLong())
                statement.bindLong(4, entity.occurredAtUtc)
                statement.bindText(5, entity.category)
                statement.bindText(6, entity.method)
                statement.bindLong(7, entity.amountRial)
                // description is the only nullable field. A null is bound as SQL NULL, so it reads
                // back as null and not as text.
                val _tmpDescription: String? = entity.description
                if (_tmpDescription == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpDescription)
                }
                statement.bindText(9, entity.journalEntryId)
                statement.bindLong(10, entity.createdAtUtc)
            }
        }
    }

    /**
     * The flags ask for a writable connection inside a transaction. If the insert throws, the
     * exception reaches the caller and the row is not kept.
     */
    public override suspend fun insert(entity: ExpenseEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfExpenseEntity.insert(_connection, entity)
    }

    public override suspend fun byId(id: String): ExpenseEntity? {
        val _sql: String = "SELECT * FROM expense WHERE id = ?"
        // The flags ask for a read-only connection with no transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // Indexes are looked up by column name, so the column order of SELECT * does not
                // matter. A missing or renamed column throws here, before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
                val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "method")
                val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
                val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
                val _result: ExpenseEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpNumber: Long
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
                    val _tmpFiscalYear: Int
                    _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
                    val _tmpOccurredAtUtc: Long
                    _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                    val _tmpMethod: String
                    _tmpMethod = _stmt.getText(_columnIndexOfMethod)
                    val _tmpAmountRial: Long
                    _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpJournalEntryId: String
                    _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
                    val _tmpCreatedAtUtc: Long
                    _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
                    _result = ExpenseEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpCategory,_tmpMethod,_tmpAmountRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun maxNumber(fiscalYear: Int): Long? {
        // MAX over no rows still returns one row holding NULL, so a fiscal year with no expenses
        // gives null. For example, numbers 1, 2 and 5 stored for the year give 5.
        val _sql: String = "SELECT MAX(number) FROM expense WHERE fiscal_year = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, fiscalYear.toLong())
                val _result: Long?
                if (_stmt.step()) {
                    val _tmp: Long?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(0)
                    }
                    _result = _tmp
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun recent(limit: Int): List<ExpenseEntity> {
        // Latest occurred_at_utc comes first. Rows with the same occurred_at_utc are ordered by
        // higher number first.
        val _sql: String = "SELECT * FROM expense ORDER BY occurred_at_utc DESC, number DESC LIMIT ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // A limit of 0 gives an empty list. In SQLite a negative LIMIT means no limit, so
                // -1 returns every expense.
                _stmt.bindLong(_argIndex, limit.toLong())
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
                val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "method")
                val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
                val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
                val _result: MutableList<ExpenseEntity> = mutableListOf()
                // Each step moves to the next row, and rows are appended in query order, so the
                // list keeps the descending sort.
                while (_stmt.step()) {
                    val _item: ExpenseEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpNumber: Long
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
                    val _tmpFiscalYear: Int
                    _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
                    val _tmpOccurredAtUtc: Long
                    _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                    val _tmpMethod: String
                    _tmpMethod = _stmt.getText(_columnIndexOfMethod)
                    val _tmpAmountRial: Long
                    _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpJournalEntryId: String
                    _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
                    val _tmpCreatedAtUtc: Long
                    _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
                    _item = ExpenseEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpCategory,_tmpMethod,_tmpAmountRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun total(): Long {
        // COALESCE turns the NULL that SUM gives on an empty table into 0. If the integer sum
        // passes the Long range, SQLite raises an integer overflow error, which comes out of this
        // call as an exception.
        val _sql: String = "SELECT COALESCE(SUM(amount_rial), 0) FROM expense"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: Long
                // For example, amounts 1500 and 2500 give 4000, and an empty table gives 0.
                if (_stmt.step()) {
                    _result = _stmt.getLong(0)
                } else {
                    _result = 0L
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters are needed, because every ExpenseEntity field binds directly as
         * INTEGER or TEXT.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
