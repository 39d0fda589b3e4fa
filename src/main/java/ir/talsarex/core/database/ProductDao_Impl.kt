/*
 * Implements ProductDao against the product table. Rows are read by column name into
 * ProductEntity; the flow re-runs whenever product changes. Updates return the number of rows
 * changed. Booleans are stored as 1 or 0.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Reads, counts and writes all follow one pattern, held by queryRows, count and write: take a
 * connection from __db, bind by 1-based position, run, then close the statement in finally.
 * readRows turns the result rows into ProductEntity, and the flow and the suspend reads share that
 * mapping.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ProductDao_Impl(
  __db: RoomDatabase,
) : ProductDao {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert for every new product.
   */
  private val __insertAdapterOfProductEntity: EntityInsertAdapter<ProductEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfProductEntity = object : EntityInsertAdapter<ProductEntity>() {
      // With OR ABORT, a second row with the same id fails with a constraint error and changes
      // nothing. Code and barcode clashes are not checked here; the countBy methods let a caller
      // check before inserting.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `product` (`id`,`name`,`code`,`barcode`,`unit`,`purchase_price_rial`,`sale_price_rial`,`min_stock_qty_thousandths`,`stock_qty_thousandths`,`stock_value_rial`,`archived`,`is_service`,`expiry_date_utc`,`created_at_utc`,`updated_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 15 follow the column list in createQuery. archived and is_service go in as
      // 1 or 0, and a null code, barcode or expiry goes in as SQL NULL.
      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        bindNullableText(statement, 3, entity.code)
        bindNullableText(statement, 4, entity.barcode)
        statement.bindText(5, entity.unit)
        statement.bindLong(6, entity.purchasePriceRial)
        statement.bindLong(7, entity.salePriceRial)
        statement.bindLong(8, entity.minStockQuantityThousandths)
        statement.bindLong(9, entity.stockQuantityThousandths)
        statement.bindLong(10, entity.stockValueRial)
        statement.bindLong(11, if (entity.archived) 1L else 0L)
        statement.bindLong(12, if (entity.isService) 1L else 0L)
        bindNullableLong(statement, 13, entity.expiryAtUtc)
        statement.bindLong(14, entity.createdAtUtc)
        statement.bindLong(15, entity.updatedAtUtc)
      }
    }
  }

  /**
   * Runs inside a write transaction; a duplicate id throws and no row is added.
   */
  public override suspend fun insert(entity: ProductEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfProductEntity.insert(_connection, entity)
  }

  /** Archived products included, so the list's archived filter and restore can find them. */
  public override fun observeAll(): Flow<List<ProductEntity>> {
    // Sorted by name only, in SQLite's default binary order, which is case-sensitive. Archived and
    // active products are interleaved, so any split between them is left to the reader of the
    // flow.
    val _sql: String = "SELECT * FROM product ORDER BY name"
    // Runs outside a transaction and is read again each time the product table is invalidated.
    return createFlow(__db, false, arrayOf("product")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readRows(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-off read of the same rows and order that observeAll emits; the bind step is empty
   * because the query has no parameters.
   */
  public override suspend fun listAll(): List<ProductEntity> =
      queryRows("SELECT * FROM product ORDER BY name") { }

  /**
   * Returns null when no row has the id; the primary key allows at most one match.
   */
  public override suspend fun byId(id: String): ProductEntity? =
      queryRows("SELECT * FROM product WHERE id = ?") { it.bindText(1, id) }.firstOrNull()

  /**
   * LOWER on both sides makes the match case-insensitive, so "AB1" and "ab1" are equal. SQLite's
   * built-in LOWER folds only ASCII letters, so letters from other scripts must match exactly.
   * Rows with a NULL code are never counted.
   */
  public override suspend fun countByCode(code: String): Int =
      count("SELECT COUNT(*) FROM product WHERE LOWER(code) = LOWER(?)") { it.bindText(1, code) }

  /**
   * Leaves out the row with the given id, so saving a product with its unchanged code counts 0
   * rather than 1.
   */
  public override suspend fun countByCodeExcept(code: String, id: String): Int =
      count("SELECT COUNT(*) FROM product WHERE LOWER(code) = LOWER(?) AND id <> ?") {
        it.bindText(1, code)
        it.bindText(2, id)
      }

  /**
   * Follows the same rule for barcodes: matching ignores ASCII case, and a NULL barcode never
   * counts.
   */
  public override suspend fun countByBarcode(barcode: String): Int =
      count("SELECT COUNT(*) FROM product WHERE LOWER(barcode) = LOWER(?)") { it.bindText(1, barcode) }

  /**
   * Leaves out the product being edited, so its own barcode does not count against it.
   */
  public override suspend fun countByBarcodeExcept(barcode: String, id: String): Int =
      count("SELECT COUNT(*) FROM product WHERE LOWER(barcode) = LOWER(?) AND id <> ?") {
        it.bindText(1, barcode)
        it.bindText(2, id)
      }

  /**
   * Writes only the editable fields. Stock quantity, stock value, archived and created_at_utc stay
   * as stored and change through updateStock and setArchived. A null expiryAtUtc clears a stored
   * expiry date.
   */
  public override suspend fun update(
    id: String,
    name: String,
    code: String?,
    barcode: String?,
    unit: String,
    purchasePriceRial: Long,
    salePriceRial: Long,
    minStockQuantityThousandths: Long,
    expiryAtUtc: Long?,
    isService: Boolean,
    updatedAtUtc: Long,
  ): Int = write("UPDATE product SET name = ?, code = ?, barcode = ?, unit = ?, purchase_price_rial = ?, sale_price_rial = ?, min_stock_qty_thousandths = ?, expiry_date_utc = ?, is_service = ?, updated_at_utc = ? WHERE id = ?") {
    it.bindText(1, name)
    bindNullableText(it, 2, code)
    bindNullableText(it, 3, barcode)
    it.bindText(4, unit)
    it.bindLong(5, purchasePriceRial)
    it.bindLong(6, salePriceRial)
    it.bindLong(7, minStockQuantityThousandths)
    bindNullableLong(it, 8, expiryAtUtc)
    it.bindLong(9, if (isService) 1L else 0L)
    it.bindLong(10, updatedAtUtc)
    it.bindText(11, id)
  }

  /** Same rule as Product.isBelowMinimum: a positive minimum and stock under it. */
  public override suspend fun countBelowMinimum(): Int =
      count("SELECT COUNT(*) FROM product WHERE min_stock_qty_thousandths > 0 AND stock_qty_thousandths < min_stock_qty_thousandths") { }

  /**
   * The bound is inclusive: a product expiring exactly at untilUtc is included, and dates already
   * past are included too. Products with no expiry never appear, and the earliest expiry comes
   * first.
   */
  public override suspend fun expiringBefore(untilUtc: Long): List<ProductEntity> =
      queryRows("SELECT * FROM product WHERE expiry_date_utc IS NOT NULL AND expiry_date_utc <= ? ORDER BY expiry_date_utc") {
        it.bindLong(1, untilUtc)
      }

  /**
   * Returns 0 when no row has the id, and 1 when the row matches, even if it already had that
   * archived value.
   */
  public override suspend fun setArchived(id: String, archived: Boolean, updatedAtUtc: Long): Int =
      write("UPDATE product SET archived = ?, updated_at_utc = ? WHERE id = ?") {
        it.bindLong(1, if (archived) 1L else 0L)
        it.bindLong(2, updatedAtUtc)
        it.bindText(3, id)
      }

  /**
   * Replaces the stored quantity and value with the given totals rather than adding to them.
   * Example: a stored quantity of 1500 becomes 2500 only if 2500 is passed.
   */
  public override suspend fun updateStock(
    id: String,
    quantityThousandths: Long,
    valueRial: Long,
    updatedAtUtc: Long,
  ): Int = write("UPDATE product SET stock_qty_thousandths = ?, stock_value_rial = ?, updated_at_utc = ? WHERE id = ?") {
    it.bindLong(1, quantityThousandths)
    it.bindLong(2, valueRial)
    it.bindLong(3, updatedAtUtc)
    it.bindText(4, id)
  }

  /**
   * Runs read-only and outside a transaction, binding before any row is read; no match gives an
   * empty list.
   */
  private suspend fun queryRows(_sql: String, bind: (SQLiteStatement) -> Unit): List<ProductEntity> =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      readRows(_stmt)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the first column of the first result row as an Int, or 0 if the query yields no row.
   */
  private suspend fun count(_sql: String, bind: (SQLiteStatement) -> Unit): Int =
      performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * Steps the statement once, because an UPDATE returns no rows, then reads the changed-row count
   * on the same connection inside the same transaction.
   */
  private suspend fun write(_sql: String, bind: (SQLiteStatement) -> Unit): Int =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      bind(_stmt)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Column positions are found by name once, before the loop, and a missing column throws. A
   * stored archived or is_service value counts as true whenever it is non-zero, and nullable
   * columns are checked with isNull before they are read.
   */
  private fun readRows(_stmt: SQLiteStatement): List<ProductEntity> {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
    val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
    val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
    val _columnIndexOfPurchasePriceRial: Int = getColumnIndexOrThrow(_stmt, "purchase_price_rial")
    val _columnIndexOfSalePriceRial: Int = getColumnIndexOrThrow(_stmt, "sale_price_rial")
    val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "min_stock_qty_thousandths")
    val _columnIndexOfStock: Int = getColumnIndexOrThrow(_stmt, "stock_qty_thousandths")
    val _columnIndexOfStockValueRial: Int = getColumnIndexOrThrow(_stmt, "stock_value_rial")
    val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
    val _columnIndexOfIsService: Int = getColumnIndexOrThrow(_stmt, "is_service")
    val _columnIndexOfExpiry: Int = getColumnIndexOrThrow(_stmt, "expiry_date_utc")
    val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
    val _columnIndexOfUpdatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "updated_at_utc")
    val _result: MutableList<ProductEntity> = mutableListOf()
    while (_stmt.step()) {
      _result.add(
        ProductEntity(
          _stmt.getText(_columnIndexOfId),
          _stmt.getText(_columnIndexOfName),
          if (_stmt.isNull(_columnIndexOfCode)) null else _stmt.getText(_columnIndexOfCode),
          if (_stmt.isNull(_columnIndexOfBarcode)) null else _stmt.getText(_columnIndexOfBarcode),
          _stmt.getText(_columnIndexOfUnit),
          _stmt.getLong(_columnIndexOfPurchasePriceRial),
          _stmt.getLong(_columnIndexOfSalePriceRial),
          _stmt.getLong(_columnIndexOfMinStock),
          _stmt.getLong(_columnIndexOfStock),
          _stmt.getLong(_columnIndexOfStockValueRial),
          _stmt.getLong(_columnIndexOfArchived) != 0L,
          _stmt.getLong(_columnIndexOfIsService) != 0L,
          if (_stmt.isNull(_columnIndexOfExpiry)) null else _stmt.getLong(_columnIndexOfExpiry),
          _stmt.getLong(_columnIndexOfCreatedAtUtc),
          _stmt.getLong(_columnIndexOfUpdatedAtUtc),
        ),
      )
    }
    return _result
  }

  /**
   * bindText takes a non-null String, so a null value is bound as SQL NULL here instead.
   */
  private fun bindNullableText(statement: SQLiteStatement, index: Int, value: String?) {
    if (value == null) statement.bindNull(index) else statement.bindText(index, value)
  }

  /**
   * Binds a missing expiry as SQL NULL, because bindLong needs a value.
   */
  private fun bindNullableLong(statement: SQLiteStatement, index: Int, value: Long?) {
    if (value == null) statement.bindNull(index) else statement.bindLong(index, value)
  }

  public companion object {
    /**
     * Returns an empty list, because every column maps straight to a String or a Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
