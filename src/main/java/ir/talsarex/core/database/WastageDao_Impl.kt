/*
 * Stores and reads wastage rows in the `wastage` table through Room, mapping each row to and from
 * a `WastageEntity`. Every method runs on the shared `db`: `insert` writes through an insert
 * adapter built once in `init`, while `byId`, `maxNumber` and `recent` each prepare a statement,
 * bind their argument, step through the rows and always close the statement. `observeRecent` runs
 * the same query as `recent`, but inside a Flow that runs it again whenever the `wastage` table
 * changes. Reads look up columns by name, so the row mapping does not depend on the table's
 * physical column order.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class WastageDao_Impl(
  __db: RoomDatabase,
) : WastageDao {
  /**
   * The one database handle that the insert adapter and every query and Flow run against; it is
   * set in `init` and never changes.
   */
  private val db: RoomDatabase

  /**
   * Built once in `init` and reused for every insert, so the SQL text and binding logic are not
   * recreated per call.
   */
  private val __insertAdapterOfWastageEntity: EntityInsertAdapter<WastageEntity>
  init {
    this.db = __db
    this.__insertAdapterOfWastageEntity = object : EntityInsertAdapter<WastageEntity>() {
      // OR ABORT makes a row whose `id` already exists fail with a constraint error instead of
      // replacing the stored row. The eleven placeholders follow the column list in order, and
      // `bind` must fill them at the same positions.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `wastage` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`product_id`,`product_name`,`qty_thousandths`,`value_rial`,`reason`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and follow the INSERT column list: `id` is 1 and
      // `created_at_utc` is 11.
      protected override fun bind(statement: SQLiteStatement, entity: WastageEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number)
        // The Int fiscal year is widened to Long for binding and narrowed back with `toInt()` when
        // read, so any Int value round-trips unchanged.
        statement.bindLong(3, entity.fiscalYear.toLong())
        statement.bindLong(4, entity.occurredAtUtc)
        statement.bindText(5, entity.productId)
        statement.bindText(6, entity.productName)
        statement.bindLong(7, entity.quantityThousandths)
        statement.bindLong(8, entity.valueRial)
        // `reason` is the only nullable column. A null is bound as SQL NULL so that readers can
        // tell it apart from an empty text.
        val _tmpReason: String? = entity.reason
        if (_tmpReason == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpReason)
        }
        statement.bindText(10, entity.journalEntryId)
        statement.bindLong(11, entity.createdAtUtc)
      }
    }
  }

  /**
   * The flags mean not read-only and in a transaction, so the insert runs as one write transaction
   * that is rolled back if it throws, for example on a duplicate id.
   */
  public override suspend fun insert(entity: WastageEntity): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfWastageEntity.insert(_connection, entity)
  }

  /**
   * Looks a row up by primary key and returns null when no row has that id.
   */
  public override suspend fun byId(id: String): WastageEntity? {
    val _sql: String = "SELECT * FROM wastage WHERE id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Indexes are resolved by column name because the query uses `SELECT *`. If a named column
        // is missing from the result, this throws instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_thousandths")
        val _columnIndexOfValueRial: Int = getColumnIndexOrThrow(_stmt, "value_rial")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: WastageEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpValueRial: Long
          _tmpValueRial = _stmt.getLong(_columnIndexOfValueRial)
          val _tmpReason: String?
          if (_stmt.isNull(_columnIndexOfReason)) {
            _tmpReason = null
          } else {
            _tmpReason = _stmt.getText(_columnIndexOfReason)
          }
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          // The arguments are positional and must stay in the constructor's order: id, number,
          // fiscalYear, occurredAtUtc, productId, productName, quantityThousandths, valueRial,
          // reason, journalEntryId, createdAtUtc.
          _result = WastageEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpProductId,_tmpProductName,_tmpQuantityThousandths,_tmpValueRial,_tmpReason,_tmpJournalEntryId,_tmpCreatedAtUtc)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in `finally` releases the statement even when binding, a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the highest `number` recorded in the given fiscal year. If that year holds numbers 1,
   * 2 and 5, the result is 5; if the year has no rows, it is null.
   */
  public override suspend fun maxNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM wastage WHERE fiscal_year = ?"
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
   * Returns up to `limit` rows, newest `occurredAtUtc` first. Rows with the same time are ordered
   * by higher `number` first: two rows at the same instant numbered 7 and 8 come back as 8, then
   * 7.
   */
  public override suspend fun recent(limit: Int): List<WastageEntity> {
    val _sql: String = "SELECT * FROM wastage ORDER BY occurred_at_utc DESC, number DESC LIMIT ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as a Long. In SQLite a negative LIMIT means no upper bound and 0
        // returns no rows.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_thousandths")
        val _columnIndexOfValueRial: Int = getColumnIndexOrThrow(_stmt, "value_rial")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: MutableList<WastageEntity> = mutableListOf()
        // Each `step()` moves to the next row until the rows run out, so an empty table returns an
        // empty list rather than null.
        while (_stmt.step()) {
          val _item: WastageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpValueRial: Long
          _tmpValueRial = _stmt.getLong(_columnIndexOfValueRial)
          val _tmpReason: String?
          if (_stmt.isNull(_columnIndexOfReason)) {
            _tmpReason = null
          } else {
            _tmpReason = _stmt.getText(_columnIndexOfReason)
          }
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          _item = WastageEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpProductId,_tmpProductName,_tmpQuantityThousandths,_tmpValueRial,_tmpReason,_tmpJournalEntryId,_tmpCreatedAtUtc)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike `recent`, the query runs again each time the table changes, and every new result list
   * is emitted.
   */
  public override fun observeRecent(limit: Int): Flow<List<WastageEntity>> {
    val _sql: String = "SELECT * FROM wastage ORDER BY occurred_at_utc DESC, number DESC LIMIT ?"
    // The `false` flag means the query runs outside a transaction. Naming `wastage` as the watched
    // table makes writes to it, such as `insert`, trigger a fresh query and emission.
    return createFlow(db, false, arrayOf("wastage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_thousandths")
        val _columnIndexOfValueRial: Int = getColumnIndexOrThrow(_stmt, "value_rial")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: MutableList<WastageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: WastageEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpValueRial: Long
          _tmpValueRial = _stmt.getLong(_columnIndexOfValueRial)
          val _tmpReason: String?
          if (_stmt.isNull(_columnIndexOfReason)) {
            _tmpReason = null
          } else {
            _tmpReason = _stmt.getText(_columnIndexOfReason)
          }
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          _item = WastageEntity(_tmpId,_tmpNumber,_tmpFiscalYear,_tmpOccurredAtUtc,_tmpProductId,_tmpProductName,_tmpQuantityThousandths,_tmpValueRial,_tmpReason,_tmpJournalEntryId,_tmpCreatedAtUtc)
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
     * The list is empty because every column maps straight to text or integer storage and no type
     * converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
