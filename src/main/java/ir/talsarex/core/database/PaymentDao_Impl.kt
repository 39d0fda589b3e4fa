/*
 * Carries out PaymentDao's queries through Room's connection API. Each method passes a block to
 * performSuspending, which supplies a connection. The block prepares a statement, binds arguments
 * by 1-based position, steps through the results, reads columns by 0-based index and closes the
 * statement in finally. The insert runs in a writable transaction through a prebuilt
 * EntityInsertAdapter. The reads are marked read-only and run outside a transaction. Each call
 * stands alone, so no call order is needed and only the database handle is shared.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class PaymentDao_Impl(
  __db: RoomDatabase,
) : PaymentDao {
  /**
   * The database every method reaches through performSuspending.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert.
   */
  private val __insertAdapterOfPaymentEntity: EntityInsertAdapter<PaymentEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfPaymentEntity = object : EntityInsertAdapter<PaymentEntity>() {
      // The eleven placeholders follow this column list, and bind below fills them in the same
      // order. Changing one without the other writes values into the wrong columns. OR ABORT makes
      // a duplicate id fail the statement.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `payment` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`party_id`,`direction`,`method`,`amount_rial`,`description`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PaymentEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number)
        // SQLite stores integers as 64-bit, so the Int fiscal year is widened before binding.
        statement.bindLong(3, entity.fiscalYear.toLong())
        statement.bindLong(4, entity.occurredAtUtc)
        statement.bindText(5, entity.partyId)
        statement.bindText(6, entity.direction)
        statement.bindText(7, entity.method)
        statement.bindLong(8, entity.amountRial)
        // The optional description is the only column that can be null, so it needs an explicit
        // bindNull branch.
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
   * Passes false for read-only and true for transaction, so the write runs as one transaction.
   */
  public override suspend fun insert(entity: PaymentEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfPaymentEntity.insert(_connection, entity)
  }

  public override suspend fun byId(id: String): PaymentEntity? {
    val _sql: String = "SELECT * FROM payment WHERE id = ?"
    // Passes true for read-only and false for transaction: a plain read on the supplied
    // connection.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // SELECT * takes its column order from the table, so each index is looked up by name. The
        // lookup throws if a column is missing.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
        val _columnIndexOfMethod: Int = getColumnIndexOrThrow(_stmt, "method")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: PaymentEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          // Narrowed back to Int to match the entity's fiscalYear.
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpPartyId: String
          _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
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
          _result =
              PaymentEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpPartyId,_tmpDirection,_tmpMethod,_tmpAmountRial,_tmpDescription,_tmpJournalEntryId,_tmpCreatedAtUtc)
        } else {
          _result = null
        }
        _result
      } finally {
        // Runs even when a read throws, so the prepared statement is always released.
        _stmt.close()
      }
    }
  }

  public override suspend fun maxNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM payment WHERE fiscal_year = ?"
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

  public override suspend fun recent(limit: Int): List<PaymentRow> {
    val _sql: String =
        "\n        SELECT payment.id AS id,\n               payment.number AS number,\n               payment.fiscal_year AS fiscalYear,\n               payment.occurred_at_utc AS occurredAtUtc,\n               party.name AS partyName,\n               payment.direction AS direction,\n               payment.method AS method,\n               payment.amount_rial AS amountRial\n        FROM payment\n        INNER JOIN party ON party.id = payment.party_id\n        ORDER BY payment.occurred_at_utc DESC, payment.number DESC\n        LIMIT ?\n        "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // SQLite treats a negative LIMIT as no upper bound.
        _stmt.bindLong(_argIndex, limit.toLong())
        // The fixed indices 0 to 7 follow the order of the SELECT list above. Reordering or adding
        // a selected column needs these changed too.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfNumber: Int = 1
        val _columnIndexOfFiscalYear: Int = 2
        val _columnIndexOfOccurredAtUtc: Int = 3
        val _columnIndexOfPartyName: Int = 4
        val _columnIndexOfDirection: Int = 5
        val _columnIndexOfMethod: Int = 6
        val _columnIndexOfAmountRial: Int = 7
        val _result: MutableList<PaymentRow> = mutableListOf()
        // Rows are appended in query order, newest first. When no rows match, an empty list is
        // returned.
        while (_stmt.step()) {
          val _item: PaymentRow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpPartyName: String
          _tmpPartyName = _stmt.getText(_columnIndexOfPartyName)
          val _tmpDirection: String
          _tmpDirection = _stmt.getText(_columnIndexOfDirection)
          val _tmpMethod: String
          _tmpMethod = _stmt.getText(_columnIndexOfMethod)
          val _tmpAmountRial: Long
          _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
          _item =
              PaymentRow(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpPartyName,_tmpDirection,_tmpMethod,_tmpAmountRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun totalForParty(partyId: String, direction: String): Long {
    val _sql: String =
        "SELECT COALESCE(SUM(amount_rial), 0) FROM payment WHERE party_id = ? AND direction = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, partyId)
        // The second placeholder takes direction, matching the order in the WHERE clause.
        _argIndex = 2
        _stmt.bindText(_argIndex, direction)
        val _result: Long
        if (_stmt.step()) {
          // COALESCE turns the NULL sum of zero matching rows into 0. For example, a party with no
          // payments in this direction gets 0L.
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
     * Every column maps to String, Long or Int, so no type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
