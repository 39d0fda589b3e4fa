/*
 * Stores one sales draft header and its numbered lines in two SQLite tables through Room, and
 * reads them back. Two insert adapters are built once in init. Each binds an entity's fields to
 * the positional parameters of an INSERT OR REPLACE, so saving a row with an existing key
 * overwrites it. Every method runs inside performSuspending, which lends a connection: the selects
 * run read-only, and the writes run in a transaction. Nothing links the two tables, so deleting
 * drafts leaves their lines until deleteAllLines runs.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
class SalesDraftDao_Impl(
  __db: RoomDatabase,
) : SalesDraftDao {
  /**
   * The database every method borrows its connection from, for the whole life of the DAO.
   */
  private val __db: RoomDatabase

  /**
   * Writes one draft header row. A conflict on the id primary key replaces the old row instead of
   * failing.
   */
  private val __insertAdapterOfSalesDraftEntity: EntityInsertAdapter<SalesDraftEntity>

  /**
   * Writes draft lines. A second insert with the same draft_id and line_index pair replaces that
   * line.
   */
  private val __insertAdapterOfSalesDraftLineEntity: EntityInsertAdapter<SalesDraftLineEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfSalesDraftEntity = object : EntityInsertAdapter<SalesDraftEntity>() {
      // The column list fixes the parameter positions: id is 1 and updated_at_utc is 7, matching
      // the bind calls below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sales_draft` (`id`,`customer_id`,`discount_rial`,`settlement`,`mixed_cash_rial`,`mixed_card_rial`,`updated_at_utc`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SalesDraftEntity) {
        statement.bindText(1, entity.id)
        val _tmpCustomerId: String? = entity.customerId
        // bindText takes only a non-null value, so a draft without a customer is stored as SQL
        // NULL.
        if (_tmpCustomerId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCustomerId)
        }
        statement.bindLong(3, entity.discountRial)
        statement.bindText(4, entity.settlement)
        statement.bindLong(5, entity.mixedCashRial)
        statement.bindLong(6, entity.mixedCardRial)
        statement.bindLong(7, entity.updatedAtUtc)
      }
    }
    this.__insertAdapterOfSalesDraftLineEntity = object : EntityInsertAdapter<SalesDraftLineEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `sales_draft_line` (`draft_id`,`line_index`,`product_id`,`product_name`,`unit`,`qty_thousandths`,`unit_price_rial`,`stock_thousandths`,`line_discount_rial`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SalesDraftLineEntity) {
        statement.bindText(1, entity.draftId)
        statement.bindLong(2, entity.lineIndex.toLong())
        statement.bindText(3, entity.productId)
        statement.bindText(4, entity.productName)
        statement.bindText(5, entity.unit)
        statement.bindLong(6, entity.quantityThousandths)
        statement.bindLong(7, entity.unitPriceRial)
        statement.bindLong(8, entity.stockThousandths)
        statement.bindLong(9, entity.lineDiscountRial)
      }
    }
  }

  /**
   * One header row is written in its own transaction.
   */
  public override suspend fun insert(entity: SalesDraftEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSalesDraftEntity.insert(_connection, entity)
  }

  /**
   * All lines in the list go in one transaction, each through the same prepared insert. An empty
   * list writes nothing.
   */
  public override suspend fun insertLines(entities: List<SalesDraftLineEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSalesDraftLineEntity.insert(_connection, entities)
  }

  public override suspend fun latest(): SalesDraftEntity? {
    // Only the draft with the largest updated_at_utc is kept. For drafts stamped 100 and 250, the
    // one stamped 250 comes back.
    val _sql: String = "SELECT * FROM sales_draft ORDER BY updated_at_utc DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, not position. A missing column throws instead of reading
        // the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCustomerId: Int = getColumnIndexOrThrow(_stmt, "customer_id")
        val _columnIndexOfDiscountRial: Int = getColumnIndexOrThrow(_stmt, "discount_rial")
        val _columnIndexOfSettlement: Int = getColumnIndexOrThrow(_stmt, "settlement")
        val _columnIndexOfMixedCashRial: Int = getColumnIndexOrThrow(_stmt, "mixed_cash_rial")
        val _columnIndexOfMixedCardRial: Int = getColumnIndexOrThrow(_stmt, "mixed_card_rial")
        val _columnIndexOfUpdatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "updated_at_utc")
        val _result: SalesDraftEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCustomerId: String?
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId)
          }
          val _tmpDiscountRial: Long
          _tmpDiscountRial = _stmt.getLong(_columnIndexOfDiscountRial)
          val _tmpSettlement: String
          _tmpSettlement = _stmt.getText(_columnIndexOfSettlement)
          val _tmpMixedCashRial: Long
          _tmpMixedCashRial = _stmt.getLong(_columnIndexOfMixedCashRial)
          val _tmpMixedCardRial: Long
          _tmpMixedCardRial = _stmt.getLong(_columnIndexOfMixedCardRial)
          val _tmpUpdatedAtUtc: Long
          _tmpUpdatedAtUtc = _stmt.getLong(_columnIndexOfUpdatedAtUtc)
          _result = SalesDraftEntity(
            id = _tmpId,
            customerId = _tmpCustomerId,
            discountRial = _tmpDiscountRial,
            settlement = _tmpSettlement,
            mixedCashRial = _tmpMixedCashRial,
            mixedCardRial = _tmpMixedCardRial,
            updatedAtUtc = _tmpUpdatedAtUtc,
          )
        } else {
          _result = null
        }
        // The block's last expression is what performSuspending returns to the caller.
        _result
      } finally {
        // The statement is closed in finally, so it is released even when a column lookup or read
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun linesFor(draftId: String): List<SalesDraftLineEntity> {
    // Lines come back sorted by index whatever their insert order. Indexes stored as 2, 0, 1
    // return as 0, 1, 2.
    val _sql: String = "SELECT * FROM sales_draft_line WHERE draft_id = ? ORDER BY line_index ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id fills the single placeholder. An id with no lines gives an empty list, not null.
        _stmt.bindText(1, draftId)
        val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draft_id")
        val _columnIndexOfLineIndex: Int = getColumnIndexOrThrow(_stmt, "line_index")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_thousandths")
        val _columnIndexOfUnitPriceRial: Int = getColumnIndexOrThrow(_stmt, "unit_price_rial")
        val _columnIndexOfStockThousandths: Int = getColumnIndexOrThrow(_stmt, "stock_thousandths")
        val _columnIndexOfLineDiscountRial: Int = getColumnIndexOrThrow(_stmt, "line_discount_rial")
        val _result: MutableList<SalesDraftLineEntity> = mutableListOf()
        // Each successful step() maps one row and appends it, and the loop ends when the rows run
        // out.
        while (_stmt.step()) {
          val _item: SalesDraftLineEntity
          val _tmpDraftId: String
          _tmpDraftId = _stmt.getText(_columnIndexOfDraftId)
          val _tmpLineIndex: Int
          // SQLite returns integers as Long, so the value is narrowed back to the entity's Int
          // field.
          _tmpLineIndex = _stmt.getLong(_columnIndexOfLineIndex).toInt()
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpUnitPriceRial: Long
          _tmpUnitPriceRial = _stmt.getLong(_columnIndexOfUnitPriceRial)
          val _tmpStockThousandths: Long
          _tmpStockThousandths = _stmt.getLong(_columnIndexOfStockThousandths)
          val _tmpLineDiscountRial: Long
          _tmpLineDiscountRial = _stmt.getLong(_columnIndexOfLineDiscountRial)
          _item = SalesDraftLineEntity(
            draftId = _tmpDraftId,
            lineIndex = _tmpLineIndex,
            productId = _tmpProductId,
            productName = _tmpProductName,
            unit = _tmpUnit,
            quantityThousandths = _tmpQuantityThousandths,
            unitPriceRial = _tmpUnitPriceRial,
            stockThousandths = _tmpStockThousandths,
            lineDiscountRial = _tmpLineDiscountRial,
          )
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the lines of every draft, not only those of one id.
   */
  public override suspend fun deleteAllLines() {
    val _sql: String = "DELETE FROM sales_draft_line"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step() runs the DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the header rows only. The lines stay in sales_draft_line until deleteAllLines is
   * called.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM sales_draft"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every column maps to String, Long or Int, so no type converters are listed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
