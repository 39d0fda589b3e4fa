/*
 * Stores and reloads purchase drafts and their lines in two SQLite tables through Room. A draft
 * row is written by insert and its lines by insertLines. Reading back goes through latest, which
 * picks the draft with the largest updated_at_utc, then linesFor with that draft's id. Writes run
 * on a writable connection inside a transaction, while reads use a read-only connection without
 * one. Both inserts abort on an existing key, so a draft id or a (draft id, line index) pair
 * already stored has to be removed with deleteAll or deleteAllLines before it is written again.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "ClassName", "LocalVariableName")
public class PurchaseDraftDao_Impl(
  private val __db: RoomDatabase,
) : PurchaseDraftDao {
  /**
   * Binds a draft's fields to placeholders 1 to 7 in the same order as the column list of the
   * INSERT statement below, so the two must change together.
   */
  private val __insertAdapterOfPurchaseDraftEntity: EntityInsertAdapter<PurchaseDraftEntity> =
      object : EntityInsertAdapter<PurchaseDraftEntity>() {
        // OR ABORT means a row whose id is already present makes the statement fail with a
        // constraint error instead of replacing or skipping the stored row.
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `purchase_draft` (`id`,`supplier_id`,`discount_toman`,`tax_recoverable`,`payment_mode`,`custom_paid_toman`,`updated_at_utc`) VALUES (?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: PurchaseDraftEntity) {
          statement.bindText(1, entity.id)
          val _tmpSupplierId: String? = entity.supplierId
          // supplier_id is the only nullable draft column, so a missing supplier is stored as SQL
          // NULL rather than as text.
          if (_tmpSupplierId == null) {
            statement.bindNull(2)
          } else {
            statement.bindText(2, _tmpSupplierId)
          }
          statement.bindText(3, entity.discountToman)
          // SQLite has no boolean type, so the flag is stored as 1 or 0; latest turns any nonzero
          // value back into true.
          val _tmp: Int = if (entity.taxRecoverable) 1 else 0
          statement.bindLong(4, _tmp.toLong())
          statement.bindText(5, entity.paymentMode)
          statement.bindText(6, entity.customPaidToman)
          statement.bindLong(7, entity.updatedAtUtc)
        }
      }

  /**
   * Binds one draft line to placeholders 1 to 9, which follow the column order of its INSERT
   * statement.
   */
  private val __insertAdapterOfPurchaseDraftLineEntity:
      EntityInsertAdapter<PurchaseDraftLineEntity> = object :
      EntityInsertAdapter<PurchaseDraftLineEntity>() {
    // The key is the pair (draft_id, line_index), so two lines with the same index for one draft
    // make the insert abort.
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `purchase_draft_line` (`draft_id`,`line_index`,`product_id`,`product_name`,`unit`,`quantity_text`,`price_toman_text`,`stock_thousandths`,`line_discount_toman_text`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: PurchaseDraftLineEntity) {
      statement.bindText(1, entity.draftId)
      statement.bindLong(2, entity.lineIndex.toLong())
      statement.bindText(3, entity.productId)
      statement.bindText(4, entity.productName)
      statement.bindText(5, entity.unit)
      statement.bindText(6, entity.quantityText)
      statement.bindText(7, entity.priceTomanText)
      statement.bindLong(8, entity.stockThousandths)
      statement.bindText(9, entity.lineDiscountTomanText)
    }
  }

  public override suspend fun insert(entity: PurchaseDraftEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPurchaseDraftEntity.insert(_connection, entity)
  }

  /**
   * Every line is inserted inside the same transaction. If one line aborts, for example the second
   * of two lines that both use index 0, the exception ends the transaction and none of the list is
   * kept.
   */
  public override suspend fun insertLines(entities: List<PurchaseDraftLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseDraftLineEntity.insert(_connection, entities)
  }

  /**
   * Returns the most recently updated draft, or null when the table is empty.
   */
  public override suspend fun latest(): PurchaseDraftEntity? {
    val _sql: String = "SELECT * FROM purchase_draft ORDER BY updated_at_utc DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name because of SELECT *, so the table's column order does not
        // matter; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSupplierId: Int = getColumnIndexOrThrow(_stmt, "supplier_id")
        val _columnIndexOfDiscountToman: Int = getColumnIndexOrThrow(_stmt, "discount_toman")
        val _columnIndexOfTaxRecoverable: Int = getColumnIndexOrThrow(_stmt, "tax_recoverable")
        val _columnIndexOfPaymentMode: Int = getColumnIndexOrThrow(_stmt, "payment_mode")
        val _columnIndexOfCustomPaidToman: Int = getColumnIndexOrThrow(_stmt, "custom_paid_toman")
        val _columnIndexOfUpdatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "updated_at_utc")
        // step() returns false when there is no row, which gives the null result.
        val _result: PurchaseDraftEntity? = if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpSupplierId: String?
          if (_stmt.isNull(_columnIndexOfSupplierId)) {
            _tmpSupplierId = null
          } else {
            _tmpSupplierId = _stmt.getText(_columnIndexOfSupplierId)
          }
          val _tmpDiscountToman: String
          _tmpDiscountToman = _stmt.getText(_columnIndexOfDiscountToman)
          val _tmpTaxRecoverable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfTaxRecoverable).toInt()
          _tmpTaxRecoverable = _tmp != 0
          val _tmpPaymentMode: String
          _tmpPaymentMode = _stmt.getText(_columnIndexOfPaymentMode)
          val _tmpCustomPaidToman: String
          _tmpCustomPaidToman = _stmt.getText(_columnIndexOfCustomPaidToman)
          val _tmpUpdatedAtUtc: Long
          _tmpUpdatedAtUtc = _stmt.getLong(_columnIndexOfUpdatedAtUtc)
          PurchaseDraftEntity(
            id = _tmpId,
            supplierId = _tmpSupplierId,
            discountToman = _tmpDiscountToman,
            taxRecoverable = _tmpTaxRecoverable,
            paymentMode = _tmpPaymentMode,
            customPaidToman = _tmpCustomPaidToman,
            updatedAtUtc = _tmpUpdatedAtUtc,
          )
        } else {
          null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or a read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the lines stored under draftId sorted by ascending line_index, or an empty list when
   * none match.
   */
  public override suspend fun linesFor(draftId: String): List<PurchaseDraftLineEntity> {
    val _sql: String = "SELECT * FROM purchase_draft_line WHERE draft_id = ? ORDER BY line_index ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The query has one placeholder, so draftId is always bound at index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, draftId)
        val _columnIndexOfDraftId: Int = getColumnIndexOrThrow(_stmt, "draft_id")
        val _columnIndexOfLineIndex: Int = getColumnIndexOrThrow(_stmt, "line_index")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfQuantityText: Int = getColumnIndexOrThrow(_stmt, "quantity_text")
        val _columnIndexOfPriceTomanText: Int = getColumnIndexOrThrow(_stmt, "price_toman_text")
        val _columnIndexOfStockThousandths: Int = getColumnIndexOrThrow(_stmt, "stock_thousandths")
        val _columnIndexOfLineDiscountTomanText: Int = getColumnIndexOrThrow(_stmt,
            "line_discount_toman_text")
        val _result: MutableList<PurchaseDraftLineEntity> = mutableListOf()
        // Each step yields one row, and each row is turned into one line entity in query order.
        while (_stmt.step()) {
          val _item: PurchaseDraftLineEntity
          val _tmpDraftId: String
          _tmpDraftId = _stmt.getText(_columnIndexOfDraftId)
          val _tmpLineIndex: Int
          _tmpLineIndex = _stmt.getLong(_columnIndexOfLineIndex).toInt()
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpQuantityText: String
          _tmpQuantityText = _stmt.getText(_columnIndexOfQuantityText)
          val _tmpPriceTomanText: String
          _tmpPriceTomanText = _stmt.getText(_columnIndexOfPriceTomanText)
          val _tmpStockThousandths: Long
          _tmpStockThousandths = _stmt.getLong(_columnIndexOfStockThousandths)
          val _tmpLineDiscountTomanText: String
          _tmpLineDiscountTomanText = _stmt.getText(_columnIndexOfLineDiscountTomanText)
          _item = PurchaseDraftLineEntity(
            draftId = _tmpDraftId,
            lineIndex = _tmpLineIndex,
            productId = _tmpProductId,
            productName = _tmpProductName,
            unit = _tmpUnit,
            quantityText = _tmpQuantityText,
            priceTomanText = _tmpPriceTomanText,
            stockThousandths = _tmpStockThousandths,
            lineDiscountTomanText = _tmpLineDiscountTomanText,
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
   * Removes the lines of every draft, not only those of a single draft.
   */
  public override suspend fun deleteAllLines() {
    val _sql: String = "DELETE FROM purchase_draft_line"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears only the draft table. Line rows are stored in their own table and stay until
   * deleteAllLines runs.
   */
  public override suspend fun deleteAll() {
    val _sql: String = "DELETE FROM purchase_draft"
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
     * The list is empty because every field maps directly to TEXT or INTEGER, so no type converter
     * is required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
