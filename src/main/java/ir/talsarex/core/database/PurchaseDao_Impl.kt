/*
 * Implements PurchaseDao on a Room database for purchase invoices, invoice lines, purchase returns
 * and return lines. The constructor builds four insert adapters once; each insert method runs one
 * of them in its own write transaction, binding entity fields to an INSERT OR ABORT statement.
 * Each read method prepares one statement on a read-only connection, binds its argument, steps the
 * rows into entities or row types, and closes the statement in a finally block. maxNumber and
 * maxReturnNumber give the highest number stored per fiscal year, and returnedByLine totals
 * earlier returns for each line of one invoice.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Holds the database and one insert adapter per written table, all set in init and never
 * reassigned. Each public method borrows a connection through performSuspending for the length of
 * its block only, so the instance keeps no connection or statement between calls.
 */
@Suppress("UNCHECKED_CAST")
public class PurchaseDao_Impl(
  __db: RoomDatabase,
) : PurchaseDao {
  /**
   * Database whose connections every insert and query method borrows through performSuspending.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter for purchase_invoice, built once and reused by every insertInvoice call.
   */
  private val __insertAdapterOfPurchaseEntity: EntityInsertAdapter<PurchaseEntity>

  /**
   * Insert adapter for purchase_invoice_line, reused by insertLines for each element of the list.
   */
  private val __insertAdapterOfPurchaseLineEntity: EntityInsertAdapter<PurchaseLineEntity>

  /**
   * Insert adapter for purchase_return rows, used only by insertReturn.
   */
  private val __insertAdapterOfPurchaseReturnEntity: EntityInsertAdapter<PurchaseReturnEntity>

  /**
   * Insert adapter for purchase_return_line rows, used only by insertReturnLines.
   */
  private val __insertAdapterOfPurchaseReturnLineEntity: EntityInsertAdapter<PurchaseReturnLineEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfPurchaseEntity = object : EntityInsertAdapter<PurchaseEntity>() {
      // OR ABORT makes a constraint conflict, such as a repeated id, fail the statement with an
      // exception instead of replacing or skipping the existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `purchase_invoice` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`party_id`,`gross_rial`,`discount_rial`,`net_rial`,`tax_rial`,`tax_recoverable`,`total_rial`,`paid_rial`,`inventory_rial`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list of createQuery exactly, so adding a
      // column means changing the SQL and every later bind index together.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number)
        statement.bindLong(3, entity.fiscalYear.toLong())
        statement.bindLong(4, entity.occurredAtUtc)
        // A nullable partyId needs an explicit bindNull; bindText accepts only a non-null String.
        val _tmpPartyId: String? = entity.partyId
        if (_tmpPartyId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPartyId)
        }
        statement.bindLong(6, entity.grossRial)
        statement.bindLong(7, entity.discountRial)
        statement.bindLong(8, entity.netRial)
        statement.bindLong(9, entity.taxRial)
        // The Boolean is stored as an integer, true as 1 and false as 0. byId reads any non-zero
        // value back as true.
        val _tmp: Int = if (entity.taxRecoverable) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        statement.bindLong(11, entity.totalRial)
        statement.bindLong(12, entity.paidRial)
        statement.bindLong(13, entity.inventoryRial)
        statement.bindText(14, entity.journalEntryId)
        statement.bindLong(15, entity.createdAtUtc)
      }
    }
    this.__insertAdapterOfPurchaseLineEntity = object : EntityInsertAdapter<PurchaseLineEntity>() {
      // Thirteen columns, bound in bind below in the same order.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `purchase_invoice_line` (`id`,`invoice_id`,`line_no`,`product_id`,`product_name`,`qty_thousandths`,`unit_price_rial`,`gross_rial`,`discount_rial`,`net_rial`,`tax_rate_bp`,`tax_rial`,`inventory_value_rial`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // lineNo and taxRateBp are Ints, widened to Long for bindLong. The other numeric fields are
      // already Long.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.invoiceId)
        statement.bindLong(3, entity.lineNo.toLong())
        statement.bindText(4, entity.productId)
        statement.bindText(5, entity.productName)
        statement.bindLong(6, entity.quantityThousandths)
        statement.bindLong(7, entity.unitPriceRial)
        statement.bindLong(8, entity.grossRial)
        statement.bindLong(9, entity.discountRial)
        statement.bindLong(10, entity.netRial)
        statement.bindLong(11, entity.taxRateBp.toLong())
        statement.bindLong(12, entity.taxRial)
        statement.bindLong(13, entity.inventoryValueRial)
      }
    }
    this.__insertAdapterOfPurchaseReturnEntity = object : EntityInsertAdapter<PurchaseReturnEntity>()
        {
      // purchase_invoice_id is bound as non-null text, while party_id may be NULL, as in the
      // invoice insert.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `purchase_return` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`purchase_invoice_id`,`party_id`,`amount_rial`,`tax_rial`,`inventory_value_rial`,`discrepancy_rial`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseReturnEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.number)
        statement.bindLong(3, entity.fiscalYear.toLong())
        statement.bindLong(4, entity.occurredAtUtc)
        statement.bindText(5, entity.purchaseInvoiceId)
        // A null party becomes SQL NULL at placeholder 6. returnById maps it back to null through
        // isNull.
        val _tmpPartyId: String? = entity.partyId
        if (_tmpPartyId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpPartyId)
        }
        statement.bindLong(7, entity.amountRial)
        statement.bindLong(8, entity.taxRial)
        statement.bindLong(9, entity.inventoryValueRial)
        statement.bindLong(10, entity.discrepancyRial)
        statement.bindText(11, entity.journalEntryId)
        statement.bindLong(12, entity.createdAtUtc)
      }
    }
    this.__insertAdapterOfPurchaseReturnLineEntity = object :
        EntityInsertAdapter<PurchaseReturnLineEntity>() {
      // Return lines link to their return through return_id and to an invoice line through
      // purchase_line_id. returnedByLine groups on the second link.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `purchase_return_line` (`id`,`return_id`,`purchase_line_id`,`qty_thousandths`,`amount_rial`,`tax_rial`,`inventory_value_rial`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseReturnLineEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.returnId)
        statement.bindText(3, entity.purchaseLineId)
        statement.bindLong(4, entity.quantityThousandths)
        statement.bindLong(5, entity.amountRial)
        statement.bindLong(6, entity.taxRial)
        statement.bindLong(7, entity.inventoryValueRial)
      }
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction (true). Each insert method commits on
   * its own, so writing an invoice together with its lines as one unit needs a transaction that
   * encloses both calls.
   */
  public override suspend fun insertInvoice(entity: PurchaseEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPurchaseEntity.insert(_connection, entity)
  }

  /**
   * The whole list is inserted inside one transaction, so a conflict on any row throws and none of
   * that list is kept. An empty list writes nothing.
   */
  public override suspend fun insertLines(entities: List<PurchaseLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseLineEntity.insert(_connection, entities)
  }

  /**
   * Single-row insert in its own write transaction; a duplicate id fails through OR ABORT.
   */
  public override suspend fun insertReturn(entity: PurchaseReturnEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseReturnEntity.insert(_connection, entity)
  }

  /**
   * Same all-or-nothing list behaviour as insertLines, applied to purchase_return_line.
   */
  public override suspend fun insertReturnLines(entities: List<PurchaseReturnLineEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPurchaseReturnLineEntity.insert(_connection, entities)
  }

  /**
   * Returns the invoice with this id, or null when no row matches.
   */
  public override suspend fun byId(id: String): PurchaseEntity? {
    val _sql: String = "SELECT * FROM purchase_invoice WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // SELECT * leaves column positions to the table definition, so each index is looked up by
        // name; a missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfGrossRial: Int = getColumnIndexOrThrow(_stmt, "gross_rial")
        val _columnIndexOfDiscountRial: Int = getColumnIndexOrThrow(_stmt, "discount_rial")
        val _columnIndexOfNetRial: Int = getColumnIndexOrThrow(_stmt, "net_rial")
        val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
        val _columnIndexOfTaxRecoverable: Int = getColumnIndexOrThrow(_stmt, "tax_recoverable")
        val _columnIndexOfTotalRial: Int = getColumnIndexOrThrow(_stmt, "total_rial")
        val _columnIndexOfPaidRial: Int = getColumnIndexOrThrow(_stmt, "paid_rial")
        val _columnIndexOfInventoryRial: Int = getColumnIndexOrThrow(_stmt, "inventory_rial")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: PurchaseEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpGrossRial: Long
          _tmpGrossRial = _stmt.getLong(_columnIndexOfGrossRial)
          val _tmpDiscountRial: Long
          _tmpDiscountRial = _stmt.getLong(_columnIndexOfDiscountRial)
          val _tmpNetRial: Long
          _tmpNetRial = _stmt.getLong(_columnIndexOfNetRial)
          val _tmpTaxRial: Long
          _tmpTaxRial = _stmt.getLong(_columnIndexOfTaxRial)
          val _tmpTaxRecoverable: Boolean
          val _tmp: Int
          // Reverses the 1/0 encoding used on insert; for example, a stored 1 gives true and a
          // stored 0 gives false.
          _tmp = _stmt.getLong(_columnIndexOfTaxRecoverable).toInt()
          _tmpTaxRecoverable = _tmp != 0
          val _tmpTotalRial: Long
          _tmpTotalRial = _stmt.getLong(_columnIndexOfTotalRial)
          val _tmpPaidRial: Long
          _tmpPaidRial = _stmt.getLong(_columnIndexOfPaidRial)
          val _tmpInventoryRial: Long
          _tmpInventoryRial = _stmt.getLong(_columnIndexOfInventoryRial)
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          _result = PurchaseEntity(
            id = _tmpId,
            number = _tmpNumber,
            fiscalYear = _tmpFiscalYear,
            occurredAtUtc = _tmpOccurredAtUtc,
            partyId = _tmpPartyId,
            grossRial = _tmpGrossRial,
            discountRial = _tmpDiscountRial,
            netRial = _tmpNetRial,
            taxRial = _tmpTaxRial,
            taxRecoverable = _tmpTaxRecoverable,
            totalRial = _tmpTotalRial,
            paidRial = _tmpPaidRial,
            inventoryRial = _tmpInventoryRial,
            journalEntryId = _tmpJournalEntryId,
            createdAtUtc = _tmpCreatedAtUtc,
          )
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
   * Lists at most limit invoice summaries, newest first, with the supplier name taken from the
   * party table.
   */
  public override suspend fun recent(limit: Int): List<PurchaseSummaryRow> {
    // trimMargin strips everything up to each leading bar, so only the SQL text reaches SQLite.
    val _sql: String = """
        |
        |        SELECT purchase_invoice.id AS id,
        |               purchase_invoice.number AS number,
        |               purchase_invoice.fiscal_year AS fiscal_year,
        |               purchase_invoice.occurred_at_utc AS occurred_at_utc,
        |               party.name AS supplier_name,
        |               purchase_invoice.total_rial AS total_rial
        |        FROM purchase_invoice
        |        LEFT JOIN party ON party.id = purchase_invoice.party_id
        |        ORDER BY purchase_invoice.occurred_at_utc DESC, purchase_invoice.number DESC
        |        LIMIT ?
        |        
        """.trimMargin()
    // Read-only connection without a transaction, as in every query method here.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The limit is bound as a parameter. A limit of 0 returns an empty list, and SQLite treats
        // a negative LIMIT as no limit.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Fixed positions are valid because the SELECT names its six columns explicitly;
        // reordering the select list means changing these indices.
        val _columnIndexOfId: Int = 0
        val _columnIndexOfNumber: Int = 1
        val _columnIndexOfFiscalYear: Int = 2
        val _columnIndexOfOccurredAtUtc: Int = 3
        val _columnIndexOfSupplierName: Int = 4
        val _columnIndexOfTotalRial: Int = 5
        val _result: MutableList<PurchaseSummaryRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseSummaryRow
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpSupplierName: String?
          if (_stmt.isNull(_columnIndexOfSupplierName)) {
            _tmpSupplierName = null
          } else {
            _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          }
          val _tmpTotalRial: Long
          _tmpTotalRial = _stmt.getLong(_columnIndexOfTotalRial)
          // Ties on occurred_at_utc were ordered by number descending, so of two invoices at the
          // same instant, number 5 comes before number 4.
          _item = PurchaseSummaryRow(_tmpId, _tmpNumber, _tmpFiscalYear, _tmpOccurredAtUtc,
              _tmpSupplierName, _tmpTotalRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the lines of one invoice in ascending line_no order, or an empty list when the invoice
   * has no lines.
   */
  public override suspend fun linesFor(invoiceId: String): List<PurchaseLineEntity> {
    val _sql: String = "SELECT * FROM purchase_invoice_line WHERE invoice_id = ? ORDER BY line_no ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, invoiceId)
        // Indices are looked up by name, as in byId, because of SELECT *.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoice_id")
        val _columnIndexOfLineNo: Int = getColumnIndexOrThrow(_stmt, "line_no")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
        // qty_thousandths maps to the entity field quantityThousandths, so the column name and the
        // field name differ here.
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt,
            "qty_thousandths")
        val _columnIndexOfUnitPriceRial: Int = getColumnIndexOrThrow(_stmt, "unit_price_rial")
        val _columnIndexOfGrossRial: Int = getColumnIndexOrThrow(_stmt, "gross_rial")
        val _columnIndexOfDiscountRial: Int = getColumnIndexOrThrow(_stmt, "discount_rial")
        val _columnIndexOfNetRial: Int = getColumnIndexOrThrow(_stmt, "net_rial")
        val _columnIndexOfTaxRateBp: Int = getColumnIndexOrThrow(_stmt, "tax_rate_bp")
        val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
        val _columnIndexOfInventoryValueRial: Int = getColumnIndexOrThrow(_stmt,
            "inventory_value_rial")
        val _result: MutableList<PurchaseLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpInvoiceId: String
          _tmpInvoiceId = _stmt.getText(_columnIndexOfInvoiceId)
          val _tmpLineNo: Int
          // line_no and tax_rate_bp are read as Long and narrowed to the entity's Int fields.
          _tmpLineNo = _stmt.getLong(_columnIndexOfLineNo).toInt()
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpUnitPriceRial: Long
          _tmpUnitPriceRial = _stmt.getLong(_columnIndexOfUnitPriceRial)
          val _tmpGrossRial: Long
          _tmpGrossRial = _stmt.getLong(_columnIndexOfGrossRial)
          val _tmpDiscountRial: Long
          _tmpDiscountRial = _stmt.getLong(_columnIndexOfDiscountRial)
          val _tmpNetRial: Long
          _tmpNetRial = _stmt.getLong(_columnIndexOfNetRial)
          val _tmpTaxRateBp: Int
          _tmpTaxRateBp = _stmt.getLong(_columnIndexOfTaxRateBp).toInt()
          val _tmpTaxRial: Long
          _tmpTaxRial = _stmt.getLong(_columnIndexOfTaxRial)
          val _tmpInventoryValueRial: Long
          _tmpInventoryValueRial = _stmt.getLong(_columnIndexOfInventoryValueRial)
          // The constructor is called positionally, so argument order must match the declaration
          // order of PurchaseLineEntity.
          _item = PurchaseLineEntity(_tmpId, _tmpInvoiceId, _tmpLineNo, _tmpProductId, _tmpProductName,
              _tmpQuantityThousandths, _tmpUnitPriceRial, _tmpGrossRial, _tmpDiscountRial,
              _tmpNetRial, _tmpTaxRateBp, _tmpTaxRial, _tmpInventoryValueRial)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every invoice line's product and unit price across all invoices, newest invoice first.
   */
  public override suspend fun purchasePricesNewestFirst(): List<PurchasePriceRow> {
    // The inner JOIN drops lines whose invoice_id matches no invoice. Within one occurred_at_utc,
    // rows sort by line_no descending. For example, if product P costs 900 on an invoice at time
    // 100 and 1000 on an invoice at time 200, P's first row carries 1000. Two invoices with the
    // same time have their lines interleaved by line_no.
    val _sql: String =
        "SELECT l.product_id AS productId, l.unit_price_rial AS unitPriceRial, i.occurred_at_utc AS occurredAtUtc, l.line_no AS lineNo FROM purchase_invoice_line l JOIN purchase_invoice i ON i.id = l.invoice_id ORDER BY i.occurred_at_utc DESC, l.line_no DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The aliases fix the four output columns, so positions 0 to 3 are used directly without
        // name lookup.
        val _columnIndexOfProductId: Int = 0
        val _columnIndexOfUnitPriceRial: Int = 1
        val _columnIndexOfOccurredAtUtc: Int = 2
        val _columnIndexOfLineNo: Int = 3
        val _result: MutableList<PurchasePriceRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchasePriceRow
          val _tmpProductId: String
          _tmpProductId = _stmt.getText(_columnIndexOfProductId)
          val _tmpUnitPriceRial: Long
          _tmpUnitPriceRial = _stmt.getLong(_columnIndexOfUnitPriceRial)
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpLineNo: Int
          _tmpLineNo = _stmt.getLong(_columnIndexOfLineNo).toInt()
          _item = PurchasePriceRow(_tmpProductId, _tmpUnitPriceRial, _tmpOccurredAtUtc, _tmpLineNo)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Highest invoice number within one fiscal year, or null when that year has no invoices.
   */
  public override suspend fun maxNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM purchase_invoice WHERE fiscal_year = ?"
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

  /**
   * Same as maxNumber, but it reads purchase_return, so returns are numbered apart from invoices.
   */
  public override suspend fun maxReturnNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM purchase_return WHERE fiscal_year = ?"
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

  /**
   * For one invoice, totals quantity, amount and tax already returned against each of its lines.
   */
  public override suspend fun returnedByLine(invoiceId: String): List<ReturnedLineRow> {
    // The JOIN limits return lines to those whose purchase line belongs to the given invoice.
    // GROUP BY yields one row per line that has returns, so lines never returned are absent rather
    // than reported as zero. IFNULL turns a NULL sum into 0. For example, two returns of 500 and
    // 250 against line L give quantity 750 for L.
    val _sql: String = """
        |
        |        SELECT purchase_return_line.purchase_line_id AS purchase_line_id,
        |               IFNULL(SUM(purchase_return_line.qty_thousandths), 0) AS quantity,
        |               IFNULL(SUM(purchase_return_line.amount_rial), 0) AS amount,
        |               IFNULL(SUM(purchase_return_line.tax_rial), 0) AS tax
        |        FROM purchase_return_line
        |        INNER JOIN purchase_invoice_line
        |            ON purchase_invoice_line.id = purchase_return_line.purchase_line_id
        |        WHERE purchase_invoice_line.invoice_id = ?
        |        GROUP BY purchase_return_line.purchase_line_id
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, invoiceId)
        // Positions follow the four aliased columns of the select list.
        val _columnIndexOfPurchaseLineId: Int = 0
        val _columnIndexOfQuantity: Int = 1
        val _columnIndexOfAmount: Int = 2
        val _columnIndexOfTax: Int = 3
        val _result: MutableList<ReturnedLineRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReturnedLineRow
          val _tmpPurchaseLineId: String
          // purchase_line_id is the grouping key, so it is never repeated in the result and can
          // key a map of returned totals.
          _tmpPurchaseLineId = _stmt.getText(_columnIndexOfPurchaseLineId)
          val _tmpQuantity: Long
          _tmpQuantity = _stmt.getLong(_columnIndexOfQuantity)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(_columnIndexOfAmount)
          val _tmpTax: Long
          _tmpTax = _stmt.getLong(_columnIndexOfTax)
          _item = ReturnedLineRow(_tmpPurchaseLineId, _tmpQuantity, _tmpAmount, _tmpTax)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the purchase return with this id, or null when no row matches.
   */
  public override suspend fun returnById(id: String): PurchaseReturnEntity? {
    val _sql: String = "SELECT * FROM purchase_return WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Name-based index lookup, needed because of SELECT *.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfPurchaseInvoiceId: Int = getColumnIndexOrThrow(_stmt,
            "purchase_invoice_id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
        val _columnIndexOfInventoryValueRial: Int = getColumnIndexOrThrow(_stmt,
            "inventory_value_rial")
        val _columnIndexOfDiscrepancyRial: Int = getColumnIndexOrThrow(_stmt, "discrepancy_rial")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: PurchaseReturnEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpPurchaseInvoiceId: String
          _tmpPurchaseInvoiceId = _stmt.getText(_columnIndexOfPurchaseInvoiceId)
          val _tmpPartyId: String?
          if (_stmt.isNull(_columnIndexOfPartyId)) {
            _tmpPartyId = null
          } else {
            _tmpPartyId = _stmt.getText(_columnIndexOfPartyId)
          }
          val _tmpAmountRial: Long
          _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
          val _tmpTaxRial: Long
          _tmpTaxRial = _stmt.getLong(_columnIndexOfTaxRial)
          val _tmpInventoryValueRial: Long
          _tmpInventoryValueRial = _stmt.getLong(_columnIndexOfInventoryValueRial)
          val _tmpDiscrepancyRial: Long
          _tmpDiscrepancyRial = _stmt.getLong(_columnIndexOfDiscrepancyRial)
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          // Named arguments tie each column value to its field, so this call does not depend on
          // parameter order.
          _result = PurchaseReturnEntity(
            id = _tmpId,
            number = _tmpNumber,
            fiscalYear = _tmpFiscalYear,
            occurredAtUtc = _tmpOccurredAtUtc,
            purchaseInvoiceId = _tmpPurchaseInvoiceId,
            partyId = _tmpPartyId,
            amountRial = _tmpAmountRial,
            taxRial = _tmpTaxRial,
            inventoryValueRial = _tmpInventoryValueRial,
            discrepancyRial = _tmpDiscrepancyRial,
            journalEntryId = _tmpJournalEntryId,
            createdAtUtc = _tmpCreatedAtUtc,
          )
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
   * Returns every line of one return. The query has no ORDER BY, so callers must not rely on the
   * order of the list.
   */
  public override suspend fun returnLines(returnId: String): List<PurchaseReturnLineEntity> {
    val _sql: String = "SELECT * FROM purchase_return_line WHERE return_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, returnId)
        // Indices are resolved by name because SELECT * fixes no column order.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnId: Int = getColumnIndexOrThrow(_stmt, "return_id")
        val _columnIndexOfPurchaseLineId: Int = getColumnIndexOrThrow(_stmt, "purchase_line_id")
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt,
            "qty_thousandths")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
        val _columnIndexOfInventoryValueRial: Int = getColumnIndexOrThrow(_stmt,
            "inventory_value_rial")
        val _result: MutableList<PurchaseReturnLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseReturnLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReturnId: String
          _tmpReturnId = _stmt.getText(_columnIndexOfReturnId)
          val _tmpPurchaseLineId: String
          _tmpPurchaseLineId = _stmt.getText(_columnIndexOfPurchaseLineId)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpAmountRial: Long
          _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
          val _tmpTaxRial: Long
          _tmpTaxRial = _stmt.getLong(_columnIndexOfTaxRial)
          val _tmpInventoryValueRial: Long
          _tmpInventoryValueRial = _stmt.getLong(_columnIndexOfInventoryValueRial)
          // Positional constructor call, so the argument order must match the field order of
          // PurchaseReturnLineEntity.
          _item = PurchaseReturnLineEntity(_tmpId, _tmpReturnId, _tmpPurchaseLineId,
              _tmpQuantityThousandths, _tmpAmountRial, _tmpTaxRial, _tmpInventoryValueRial)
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
     * Every bound or read field is a String, Long, Int or Boolean, all handled directly in the
     * code above, so no type converter classes are listed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
