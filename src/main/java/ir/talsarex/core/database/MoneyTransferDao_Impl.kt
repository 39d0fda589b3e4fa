/*
 * Stores and reads money_transfer rows through a RoomDatabase. An insert adapter binds a
 * MoneyTransferEntity into a ten-column INSERT, and three queries map rows back into entities or a
 * number. Every method runs its SQL inside performSuspending, which supplies the connection: the
 * insert gets a writable connection inside a transaction, and the reads get a read-only connection
 * without one. Each read prepares a statement, binds its single argument at index 1, steps through
 * the results and closes the statement in a finally block, so the statement is released even when
 * a read throws.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
class MoneyTransferDao_Impl(
  private val db: RoomDatabase,
) : MoneyTransferDao {
  /**
   * Builds the insert statement and fills it. Parameter positions 1 to 10 in bind must follow the
   * column order written in createQuery, because bind addresses them only by number.
   */
  private val insertAdapterOfMoneyTransferEntity: EntityInsertAdapter<MoneyTransferEntity> = object
      : EntityInsertAdapter<MoneyTransferEntity>() {
    // OR ABORT makes an insert whose id is already stored fail with a constraint error, and the
    // existing row stays unchanged.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `money_transfer` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`from_method`,`to_method`,`amount_rial`,`description`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: MoneyTransferEntity) {
      statement.bindText(1, entity.id)
      statement.bindLong(2, entity.number)
      // fiscalYear is widened to Long here and narrowed back with toInt() when read, so any Int
      // value round-trips unchanged.
      statement.bindLong(3, entity.fiscalYear.toLong())
      statement.bindLong(4, entity.occurredAtUtc)
      statement.bindText(5, entity.fromMethod)
      statement.bindText(6, entity.toMethod)
      statement.bindLong(7, entity.amountRial)
      val _tmpDescription: String? = entity.description
      // description is the only nullable column, and a null value is stored as SQL NULL rather
      // than as text.
      if (_tmpDescription == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpDescription)
      }
      statement.bindText(9, entity.journalEntryId)
      statement.bindLong(10, entity.createdAtUtc)
    }
  }

  /**
   * The insert runs on a writable connection inside a transaction, and a duplicate id throws out
   * of this call.
   */
  public override suspend fun insert(entity: MoneyTransferEntity): Unit = performSuspending(db,
      false, true) { _connection ->
    insertAdapterOfMoneyTransferEntity.insert(_connection, entity)
  }

  public override suspend fun byId(id: String): MoneyTransferEntity? {
    val _sql: String = "SELECT * FROM money_transfer WHERE id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column positions are looked up by name, so they do not depend on the table's column
        // order. getColumnIndexOrThrow fails the call if a named column is missing, instead of
        // reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfFromMethod: Int = getColumnIndexOrThrow(_stmt, "from_method")
        val _columnIndexOfToMethod: Int = getColumnIndexOrThrow(_stmt, "to_method")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        // id is the primary key, so at most one row can match, and no matching row yields null.
        val _result: MoneyTransferEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpFromMethod: String
          _tmpFromMethod = _stmt.getText(_columnIndexOfFromMethod)
          val _tmpToMethod: String
          _tmpToMethod = _stmt.getText(_columnIndexOfToMethod)
          val _tmpAmountRial: Long
          _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
          // description is checked with isNull before it is read, because it may be NULL. The
          // other text columns are read directly.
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
          _result = MoneyTransferEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpFromMethod,_tmpToMethod,_tmpAmountRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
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
    val _sql: String = "SELECT MAX(number) FROM money_transfer WHERE fiscal_year = ?"
    return performSuspending(db, true, false) { _connection ->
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

  /**
   * Rows come newest first by occurred_at_utc, and equal timestamps put the higher number first. A
   * limit of 0 gives an empty list, and SQLite treats a negative LIMIT as no bound.
   */
  public override suspend fun recent(limit: Int): List<MoneyTransferEntity> {
    val _sql: String =
        "SELECT * FROM money_transfer ORDER BY occurred_at_utc DESC, number DESC LIMIT ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfFromMethod: Int = getColumnIndexOrThrow(_stmt, "from_method")
        val _columnIndexOfToMethod: Int = getColumnIndexOrThrow(_stmt, "to_method")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: MutableList<MoneyTransferEntity> = mutableListOf()
        // Each step() advances to the next row until the result runs out, so the list keeps the
        // query's ordering.
        while (_stmt.step()) {
          val _item: MoneyTransferEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpFromMethod: String
          _tmpFromMethod = _stmt.getText(_columnIndexOfFromMethod)
          val _tmpToMethod: String
          _tmpToMethod = _stmt.getText(_columnIndexOfToMethod)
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
          _item =
              MoneyTransferEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpFromMethod,_tmpToMethod,_tmpAmountRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every field maps directly to an SQLite integer or
     * text column.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
