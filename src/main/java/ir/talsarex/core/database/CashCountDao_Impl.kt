/*
 * Implements CashCountDao against a RoomDatabase by preparing SQLite statements directly and
 * mapping result columns onto CashCountEntity by name. Every method runs its work inside
 * performSuspending, which hands the block a connection. The insert asks for a writable
 * transaction, while the three queries run read-only and outside a transaction. The init block
 * builds one insert adapter that every insert reuses. Each query method prepares, binds, steps and
 * closes its own statement, so no statement state is shared between calls.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
class CashCountDao_Impl(
  __db: RoomDatabase,
) : CashCountDao {
  /**
   * Every method borrows its connections from this database through performSuspending, and the
   * field is assigned once in init.
   */
  private val __db: RoomDatabase

  /**
   * Its SQL column list and its bind order must stay in step with the eleven fields of
   * CashCountEntity.
   */
  private val __insertAdapterOfCashCountEntity: EntityInsertAdapter<CashCountEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCashCountEntity = object : EntityInsertAdapter<CashCountEntity>() {
      // OR ABORT means a second row with an existing id, the primary key, fails the statement and
      // raises an exception instead of replacing the stored row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `cash_count` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`method`,`book_rial`,`counted_rial`,`difference_rial`,`description`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery, so reordering one
      // without the other writes values into the wrong columns. fiscalYear is widened to Long
      // because integer binding takes a Long.
      protected override fun bind(statement: SQLiteStatement, entity: CashCountEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number)
        statement.bindLong(3, entity.fiscalYear.toLong())
        statement.bindLong(4, entity.occurredAtUtc)
        statement.bindText(5, entity.method)
        statement.bindLong(6, entity.bookRial)
        statement.bindLong(7, entity.countedRial)
        statement.bindLong(8, entity.differenceRial)
        // description is the only nullable field, so it alone needs an explicit bindNull when
        // absent.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDescription)
        }
        statement.bindText(10, entity.journalEntryId)
        statement.bindLong(11, entity.createdAtUtc)
      }
    }
  }

  /**
   * The flags request a writable connection inside a transaction. A primary-key clash aborts the
   * insert and propagates to the caller as an exception.
   */
  public override suspend fun insert(entity: CashCountEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfCashCountEntity.insert(_connection, entity)
  }

  public override suspend fun byId(id: String): CashCountEntity? {
    val _sql: String = "SELECT * FROM cash_count WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Positions are resolved by column name once per call, so SELECT * does not depend on the
        // table's column order. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "method")
        val _columnIndexOfBookRial: Int = getColumnIndexOrThrow(_stmt, "book_rial")
        val _columnIndexOfCountedRial: Int = getColumnIndexOrThrow(_stmt, "counted_rial")
        val _columnIndexOfDifferenceRial: Int = getColumnIndexOrThrow(_stmt, "difference_rial")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: CashCountEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          // fiscal_year comes back as a 64-bit integer and is narrowed to Int to match the entity
          // field.
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpMethod: String
          _tmpMethod = _stmt.getText(_columnIndexOfMethod)
          val _tmpBookRial: Long
          _tmpBookRial = _stmt.getLong(_columnIndexOfBookRial)
          val _tmpCountedRial: Long
          _tmpCountedRial = _stmt.getLong(_columnIndexOfCountedRial)
          val _tmpDifferenceRial: Long
          _tmpDifferenceRial = _stmt.getLong(_columnIndexOfDifferenceRial)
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
          _result = CashCountEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpMethod,_tmpBookRial,_tmpCountedRial,_tmpDifferenceRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
        } else {
          _result = null
        }
        return@performSuspending _result
      } finally {
        // Closing in finally releases the statement even when binding, column lookup or reading
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * MAX over a fiscal year with no rows still returns one row holding NULL, so the result is null
   * rather than 0. A year whose rows are numbered 1, 2 and 7 gives 7.
   */
  public override suspend fun maxNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM cash_count WHERE fiscal_year = ?"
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
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rows come newest occurred_at_utc first, and equal timestamps fall back to the higher number,
   * so ties get a fixed order. A limit of 0 yields an empty list. A negative limit removes the cap
   * in SQLite.
   */
  public override suspend fun recent(limit: Int): List<CashCountEntity> {
    val _sql: String =
        "SELECT * FROM cash_count ORDER BY occurred_at_utc DESC, number DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "method")
        val _columnIndexOfBookRial: Int = getColumnIndexOrThrow(_stmt, "book_rial")
        val _columnIndexOfCountedRial: Int = getColumnIndexOrThrow(_stmt, "counted_rial")
        val _columnIndexOfDifferenceRial: Int = getColumnIndexOrThrow(_stmt, "difference_rial")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        // Rows are appended in the order they are stepped, so the list keeps the SQL ordering.
        val _result: MutableList<CashCountEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CashCountEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          // This narrowing matches the one in byId, so both readers build identical entities from
          // the same row.
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpMethod: String
          _tmpMethod = _stmt.getText(_columnIndexOfMethod)
          val _tmpBookRial: Long
          _tmpBookRial = _stmt.getLong(_columnIndexOfBookRial)
          val _tmpCountedRial: Long
          _tmpCountedRial = _stmt.getLong(_columnIndexOfCountedRial)
          val _tmpDifferenceRial: Long
          _tmpDifferenceRial = _stmt.getLong(_columnIndexOfDifferenceRial)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            // This mirrors byId: only description may be null, and every other column is read as
            // non-null text or integer.
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          _item =
              CashCountEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpMethod,_tmpBookRial,_tmpCountedRial,_tmpDifferenceRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        // The statement is released even when a row fails to map partway through the loop.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every entity field is a String, Long or Int that binds and reads directly, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
