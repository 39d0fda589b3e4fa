/*
 * Implements StockMovementDao over a Room database, with one write path and several read queries
 * on the stock_movement table. Inserts go through an insert adapter built once in init, which
 * binds an entity's fields to fourteen positional parameters. Each read prepares a statement on a
 * connection handed in by performSuspending or createFlow, binds the product id or cutoff, steps
 * through the rows into Kotlin objects and closes the statement in a finally block.
 * observeForProduct and listForProduct run the same query, the first as a Flow that re-runs on
 * table changes and the second once; the aggregate queries return null or zero when no rows match.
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

@Suppress("UNCHECKED_CAST", "ConvertToStringTemplate", "LocalVariableName", "removal")
public class StockMovementDao_Impl(
  __db: RoomDatabase,
) : StockMovementDao {
  /**
   * Database shared by every method; all statements run on connections obtained from it through
   * the Room helpers.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert, so the SQL text and the binding logic are
   * defined in a single place.
   */
  private val __insertAdapterOfStockMovementEntity: EntityInsertAdapter<StockMovementEntity>
  init {
    this.__db = __db
    __insertAdapterOfStockMovementEntity = object : EntityInsertAdapter<StockMovementEntity>() {
      // OR ABORT makes a constraint conflict, such as a duplicate primary key, abort the statement
      // and throw instead of replacing the existing row. The column order here fixes the parameter
      // indices 1 to 14 that bind() must follow.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `stock_movement` (`id`,`product_id`,`type`,`qty_before_thousandths`,`value_before_rial`,`qty_delta_thousandths`,`value_delta_rial`,`avg_after_rial`,`cogs_allocated_rial`,`occurred_at_utc`,`created_at_utc`,`posting_sequence`,`ref_type`,`ref_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter indices are 1-based and follow the column list in createQuery, so adding or
      // reordering a column means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: StockMovementEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.productId)
        statement.bindText(3, entity.type)
        statement.bindLong(4, entity.quantityBeforeThousandths)
        statement.bindLong(5, entity.valueBeforeRial)
        statement.bindLong(6, entity.quantityDeltaThousandths)
        statement.bindLong(7, entity.valueDeltaRial)
        // averageAfterRial, refType and refId are the only nullable fields. Each one is copied to
        // a local and gets an explicit bindNull, so SQL NULL is stored rather than a default
        // value.
        val _tmpAverageAfterRial: Long? = entity.averageAfterRial
        if (_tmpAverageAfterRial == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpAverageAfterRial)
        }
        statement.bindLong(9, entity.cogsAllocatedRial)
        // Both timestamps are stored as plain Long values. Readers sort on occurred_at_utc first
        // and then break ties with created_at_utc or posting_sequence.
        statement.bindLong(10, entity.occurredAtUtc)
        statement.bindLong(11, entity.createdAtUtc)
        statement.bindLong(12, entity.postingSequence)
        val _tmpRefType: String? = entity.refType
        if (_tmpRefType == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpRefType)
        }
        val _tmpRefId: String? = entity.refId
        if (_tmpRefId == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpRefId)
        }
      }
    }
  }

  /**
   * The flags mean not read-only and inside a transaction, so the write is isolated and table
   * observers are notified afterward. A conflict rejected by OR ABORT reaches the caller as an
   * exception.
   */
  public override suspend fun insert(entity: StockMovementEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStockMovementEntity.insert(_connection, entity)
  }

  /**
   * The Flow is tied to the stock_movement table, so any write to that table, including insert()
   * above, makes it run the query again and emit a fresh full list for the product.
   */
  public override fun observeForProduct(productId: String): Flow<List<StockMovementEntity>> {
    // Ties on occurred_at_utc fall back to created_at_utc. For example, two movements both at
    // occurred 1000 with created 5 and 7 come out as 5 then 7. movementsBefore breaks the same
    // ties with posting_sequence instead.
    val _sql: String = "SELECT * FROM stock_movement WHERE product_id = ? ORDER BY occurred_at_utc ASC, created_at_utc ASC"
    return createFlow(__db, false, arrayOf("stock_movement")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        // With SELECT *, columns are found by name once before the loop, and a missing column
        // throws at this point. This keeps the mapping independent of the table's physical column
        // order.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfQuantityBeforeThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_before_thousandths")
        val _columnIndexOfValueBeforeRial: Int = getColumnIndexOrThrow(_stmt, "value_before_rial")
        val _columnIndexOfQuantityDeltaThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_delta_thousandths")
        val _columnIndexOfValueDeltaRial: Int = getColumnIndexOrThrow(_stmt, "value_delta_rial")
        val _columnIndexOfAverageAfterRial: Int = getColumnIndexOrThrow(_stmt, "avg_after_rial")
        val _columnIndexOfCogsAllocatedRial: Int = getColumnIndexOrThrow(_stmt, "cogs_allocated_rial")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _columnIndexOfPostingSequence: Int = getColumnIndexOrThrow(_stmt, "posting_sequence")
        val _columnIndexOfRefType: Int = getColumnIndexOrThrow(_stmt, "ref_type")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "ref_id")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        // step() returns false after the last row, so a product with no movements yields an empty
        // list, not null.
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpQuantityBeforeThousandths: Long
          _tmpQuantityBeforeThousandths = _stmt.getLong(_columnIndexOfQuantityBeforeThousandths)
          val _tmpValueBeforeRial: Long
          _tmpValueBeforeRial = _stmt.getLong(_columnIndexOfValueBeforeRial)
          val _tmpQuantityDeltaThousandths: Long
          _tmpQuantityDeltaThousandths = _stmt.getLong(_columnIndexOfQuantityDeltaThousandths)
          val _tmpValueDeltaRial: Long
          _tmpValueDeltaRial = _stmt.getLong(_columnIndexOfValueDeltaRial)
          // The isNull check comes before getLong because SQLite reads a NULL integer column as 0,
          // which would be indistinguishable from a real zero average.
          val _tmpAverageAfterRial: Long?
          if (_stmt.isNull(_columnIndexOfAverageAfterRial)) {
            _tmpAverageAfterRial = null
          } else {
            _tmpAverageAfterRial = _stmt.getLong(_columnIndexOfAverageAfterRial)
          }
          val _tmpCogsAllocatedRial: Long
          _tmpCogsAllocatedRial = _stmt.getLong(_columnIndexOfCogsAllocatedRial)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          val _tmpPostingSequence: Long
          _tmpPostingSequence = _stmt.getLong(_columnIndexOfPostingSequence)
          val _tmpRefType: String?
          if (_stmt.isNull(_columnIndexOfRefType)) {
            _tmpRefType = null
          } else {
            _tmpRefType = _stmt.getText(_columnIndexOfRefType)
          }
          val _tmpRefId: String?
          if (_stmt.isNull(_columnIndexOfRefId)) {
            _tmpRefId = null
          } else {
            _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          }
          // Arguments are positional and must match the StockMovementEntity constructor's
          // parameter order exactly.
          _item = StockMovementEntity(_tmpId,_tmpProductId,_tmpType,_tmpQuantityBeforeThousandths,_tmpValueBeforeRial,_tmpQuantityDeltaThousandths,_tmpValueDeltaRial,_tmpAverageAfterRial,_tmpCogsAllocatedRial,_tmpOccurredAtUtc,_tmpCreatedAtUtc,_tmpPostingSequence,_tmpRefType,_tmpRefId)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or row
        // mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot, read-only form of observeForProduct's query with the same filter and ordering. It
   * suits callers that need a snapshot, such as recomputing balances, without subscribing to later
   * changes.
   */
  public override suspend fun listForProduct(productId: String): List<StockMovementEntity> {
    val _sql: String = "SELECT * FROM stock_movement WHERE product_id = ? ORDER BY occurred_at_utc ASC, created_at_utc ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfQuantityBeforeThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_before_thousandths")
        val _columnIndexOfValueBeforeRial: Int = getColumnIndexOrThrow(_stmt, "value_before_rial")
        val _columnIndexOfQuantityDeltaThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_delta_thousandths")
        val _columnIndexOfValueDeltaRial: Int = getColumnIndexOrThrow(_stmt, "value_delta_rial")
        val _columnIndexOfAverageAfterRial: Int = getColumnIndexOrThrow(_stmt, "avg_after_rial")
        val _columnIndexOfCogsAllocatedRial: Int = getColumnIndexOrThrow(_stmt, "cogs_allocated_rial")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _columnIndexOfPostingSequence: Int = getColumnIndexOrThrow(_stmt, "posting_sequence")
        val _columnIndexOfRefType: Int = getColumnIndexOrThrow(_stmt, "ref_type")
        val _columnIndexOfRefId: Int = getColumnIndexOrThrow(_stmt, "ref_id")
        val _result: MutableList<StockMovementEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpQuantityBeforeThousandths: Long
          _tmpQuantityBeforeThousandths = _stmt.getLong(_columnIndexOfQuantityBeforeThousandths)
          val _tmpValueBeforeRial: Long
          _tmpValueBeforeRial = _stmt.getLong(_columnIndexOfValueBeforeRial)
          val _tmpQuantityDeltaThousandths: Long
          _tmpQuantityDeltaThousandths = _stmt.getLong(_columnIndexOfQuantityDeltaThousandths)
          val _tmpValueDeltaRial: Long
          _tmpValueDeltaRial = _stmt.getLong(_columnIndexOfValueDeltaRial)
          val _tmpAverageAfterRial: Long?
          if (_stmt.isNull(_columnIndexOfAverageAfterRial)) {
            _tmpAverageAfterRial = null
          } else {
            _tmpAverageAfterRial = _stmt.getLong(_columnIndexOfAverageAfterRial)
          }
          val _tmpCogsAllocatedRial: Long
          _tmpCogsAllocatedRial = _stmt.getLong(_columnIndexOfCogsAllocatedRial)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          val _tmpPostingSequence: Long
          _tmpPostingSequence = _stmt.getLong(_columnIndexOfPostingSequence)
          val _tmpRefType: String?
          if (_stmt.isNull(_columnIndexOfRefType)) {
            _tmpRefType = null
          } else {
            _tmpRefType = _stmt.getText(_columnIndexOfRefType)
          }
          val _tmpRefId: String?
          if (_stmt.isNull(_columnIndexOfRefId)) {
            _tmpRefId = null
          } else {
            _tmpRefId = _stmt.getText(_columnIndexOfRefId)
          }
          _item = StockMovementEntity(_tmpId,_tmpProductId,_tmpType,_tmpQuantityBeforeThousandths,_tmpValueBeforeRial,_tmpQuantityDeltaThousandths,_tmpValueDeltaRial,_tmpAverageAfterRial,_tmpCogsAllocatedRial,_tmpOccurredAtUtc,_tmpCreatedAtUtc,_tmpPostingSequence,_tmpRefType,_tmpRefId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over zero matching rows still returns one row, holding NULL, so a product with no
   * movements gives null through the isNull branch. The no-row else branch is a fallback.
   */
  public override suspend fun lastOccurredAt(productId: String): Long? {
    val _sql: String = "SELECT MAX(occurred_at_utc) FROM stock_movement WHERE product_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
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
   * COUNT(*) always returns exactly one row, and it is 0 when nothing matches. The SQLite integer
   * is read as Long and converted with toInt().
   */
  public override suspend fun countForProduct(productId: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM stock_movement WHERE product_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, productId)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Spans all products, not just one, so the caller can continue a single global posting order.
   * For example, stored sequences 3, 7 and 5 give 7, and an empty table gives null.
   */
  public override suspend fun maxPostingSequence(): Long? {
    val _sql: String = "SELECT MAX(posting_sequence) FROM stock_movement"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
   * Returns movements strictly earlier than endUtc across all products, joined to product for the
   * name and unit. The inner join drops any movement whose product_id has no product row. Rows
   * come oldest first, with equal timestamps ordered by posting_sequence.
   */
  public override suspend fun movementsBefore(endUtc: Long): List<StockMovementRow> {
    val _sql: String = """
        |
        |        SELECT stock_movement.product_id AS productId,
        |               product.name AS productName,
        |               product.unit AS unit,
        |               stock_movement.occurred_at_utc AS occurredAtUtc,
        |               stock_movement.qty_before_thousandths AS quantityBeforeThousandths,
        |               stock_movement.qty_delta_thousandths AS quantityDeltaThousandths
        |        FROM stock_movement
        |        INNER JOIN product ON product.id = stock_movement.product_id
        |        WHERE stock_movement.occurred_at_utc < ?
        |        ORDER BY stock_movement.occurred_at_utc ASC, stock_movement.posting_sequence ASC
        |        
        """.trimMargin()
    // Columns are read by position 0 to 5, matching the SELECT list order, so editing that list
    // means updating these indices.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The cutoff is bound as an integer in the same epoch units that are stored in
        // occurred_at_utc.
        _stmt.bindLong(_argIndex, endUtc)
        val _result: MutableList<StockMovementRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: StockMovementRow
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(0)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(1)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(2)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(3)
          val _tmpQuantityBeforeThousandths: Long
          _tmpQuantityBeforeThousandths = _stmt.getLong(4)
          val _tmpQuantityDeltaThousandths: Long
          _tmpQuantityDeltaThousandths = _stmt.getLong(5)
          _item = StockMovementRow(_tmpProductId,_tmpProductName,_tmpUnit,_tmpOccurredAtUtc,_tmpQuantityBeforeThousandths,_tmpQuantityDeltaThousandths)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The list is empty because every column maps directly to a String or Long, so no type
   * converters are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
