/*
 * Stores sale returns and their lines in SQLite through Room, reads them back, and answers a few
 * reporting queries: the highest return number in a fiscal year, the most recent sales, and the
 * amount already returned for each line of an invoice. The two insert adapters hold an INSERT
 * statement and a binding routine, and the suspend insert methods hand them a write connection.
 * Every read follows the same path: performSuspending lends a connection, the SQL is prepared and
 * its arguments bound, the statement is stepped and mapped into entities or row objects, and a
 * finally block closes the statement.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class SaleReturnDao_Impl(
  private val db: RoomDatabase,
) : SaleReturnDao {
  /**
   * Writes one sale_return header row. OR ABORT means a duplicate id or any other constraint
   * violation raises an error instead of overwriting or skipping the row.
   */
  private val insertAdapterOfSaleReturnEntity: EntityInsertAdapter<SaleReturnEntity> = object :
      EntityInsertAdapter<SaleReturnEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `sale_return` (`id`,`number`,`fiscal_year`,`occurred_at_utc`,`invoice_id`,`party_id`,`amount_rial`,`tax_rial`,`cash_rial`,`card_rial`,`credit_rial`,`cogs_rial`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // The bind positions 1 to 14 must follow the column list in createQuery exactly. Reordering
    // one side but not the other would silently write values into the wrong columns.
    protected override fun bind(statement: SQLiteStatement, entity: SaleReturnEntity) {
      statement.bindText(1, entity.id)
      statement.bindLong(2, entity.number)
      // fiscalYear is an Int, widened here because SQLite integers are 64-bit; returnById narrows
      // it back with toInt.
      statement.bindLong(3, entity.fiscalYear.toLong())
      statement.bindLong(4, entity.occurredAtUtc)
      statement.bindText(5, entity.invoiceId)
      // partyId is the only nullable header column, so a null is bound as SQL NULL rather than as
      // text.
      val _tmpPartyId: String? = entity.partyId
      if (_tmpPartyId == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpPartyId)
      }
      statement.bindLong(7, entity.amountRial)
      statement.bindLong(8, entity.taxRial)
      statement.bindLong(9, entity.cashRial)
      statement.bindLong(10, entity.cardRial)
      statement.bindLong(11, entity.creditRial)
      statement.bindLong(12, entity.cogsRial)
      statement.bindText(13, entity.journalEntryId)
      statement.bindLong(14, entity.createdAtUtc)
    }
  }

  /**
   * Writes sale_return_line rows, one per returned invoice line, each pointing to its header
   * through returnId.
   */
  private val insertAdapterOfSaleReturnLineEntity: EntityInsertAdapter<SaleReturnLineEntity> = object
      : EntityInsertAdapter<SaleReturnLineEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR ABORT INTO `sale_return_line` (`id`,`return_id`,`invoice_line_id`,`qty_thousandths`,`amount_rial`,`tax_rial`,`cogs_rial`,`defective`) VALUES (?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: SaleReturnLineEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.returnId)
      statement.bindText(3, entity.invoiceLineId)
      // Quantities are kept as integer thousandths, so 2.5 units is stored as 2500.
      statement.bindLong(4, entity.quantityThousandths)
      statement.bindLong(5, entity.amountRial)
      statement.bindLong(6, entity.taxRial)
      statement.bindLong(7, entity.cogsRial)
      // SQLite has no boolean type, so defective is stored as 1 or 0.
      val _tmp: Int = if (entity.defective) 1 else 0
      statement.bindLong(8, _tmp.toLong())
    }
  }

  /**
   * The arguments false and true ask for a writable connection inside a transaction, so a failed
   * insert rolls back and leaves no partial row.
   */
  public override suspend fun insertReturn(entity: SaleReturnEntity): Unit = performSuspending(db, false,
      true) { _connection ->
    insertAdapterOfSaleReturnEntity.insert(_connection, entity)
  }

  /**
   * The whole list is inserted in one transaction. If one line fails, for example on a duplicate
   * id, every line from this call is rolled back. An empty list inserts nothing.
   */
  public override suspend fun insertLines(entities: List<SaleReturnLineEntity>): Unit =
      performSuspending(db, false, true) { _connection ->
    insertAdapterOfSaleReturnLineEntity.insert(_connection, entities)
  }

  /**
   * Runs on a read-only connection with no transaction. Because SELECT * returns columns in table
   * order, each index is looked up by name, and getColumnIndexOrThrow throws if a column is
   * missing.
   */
  public override suspend fun returnById(id: String): SaleReturnEntity? {
    val _sql: String = "SELECT * FROM sale_return WHERE id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
        val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
        val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoice_id")
        val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
        val _columnIndexOfCashRial: Int = getColumnIndexOrThrow(_stmt, "cash_rial")
        val _columnIndexOfCardRial: Int = getColumnIndexOrThrow(_stmt, "card_rial")
        val _columnIndexOfCreditRial: Int = getColumnIndexOrThrow(_stmt, "credit_rial")
        val _columnIndexOfCogsRial: Int = getColumnIndexOrThrow(_stmt, "cogs_rial")
        val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
        val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
        val _result: SaleReturnEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
          val _tmpFiscalYear: Int
          // toInt keeps only the low 32 bits, so any stored year that fits in an Int comes back
          // unchanged.
          _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
          val _tmpInvoiceId: String
          _tmpInvoiceId = _stmt.getText(_columnIndexOfInvoiceId)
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
          val _tmpCashRial: Long
          _tmpCashRial = _stmt.getLong(_columnIndexOfCashRial)
          val _tmpCardRial: Long
          _tmpCardRial = _stmt.getLong(_columnIndexOfCardRial)
          val _tmpCreditRial: Long
          _tmpCreditRial = _stmt.getLong(_columnIndexOfCreditRial)
          val _tmpCogsRial: Long
          _tmpCogsRial = _stmt.getLong(_columnIndexOfCogsRial)
          val _tmpJournalEntryId: String
          _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
          val _tmpCreatedAtUtc: Long
          _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
          _result = SaleReturnEntity(
            id = _tmpId,
            number = _tmpNumber,
            fiscalYear = _tmpFiscalYear,
            occurredAtUtc = _tmpOccurredAtUtc,
            invoiceId = _tmpInvoiceId,
            partyId = _tmpPartyId,
            amountRial = _tmpAmountRial,
            taxRial = _tmpTaxRial,
            cashRial = _tmpCashRial,
            cardRial = _tmpCardRial,
            creditRial = _tmpCreditRial,
            cogsRial = _tmpCogsRial,
            journalEntryId = _tmpJournalEntryId,
            createdAtUtc = _tmpCreatedAtUtc,
          )
        } else {
          _result = null
        }
        // The last expression of the block is the value that performSuspending returns.
        _result
      } finally {
        // The statement is closed whether the mapping finishes or throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every line of one return. The query has no ORDER BY, so row order is not guaranteed,
   * and an unknown returnId gives an empty list.
   */
  public override suspend fun returnLines(returnId: String): List<SaleReturnLineEntity> {
    val _sql: String = "SELECT * FROM sale_return_line WHERE return_id = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, returnId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnId: Int = getColumnIndexOrThrow(_stmt, "return_id")
        val _columnIndexOfInvoiceLineId: Int = getColumnIndexOrThrow(_stmt, "invoice_line_id")
        val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_thousandths")
        val _columnIndexOfAmountRial: Int = getColumnIndexOrThrow(_stmt, "amount_rial")
        val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
        val _columnIndexOfCogsRial: Int = getColumnIndexOrThrow(_stmt, "cogs_rial")
        val _columnIndexOfDefective: Int = getColumnIndexOrThrow(_stmt, "defective")
        val _result: MutableList<SaleReturnLineEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SaleReturnLineEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpReturnId: String
          _tmpReturnId = _stmt.getText(_columnIndexOfReturnId)
          val _tmpInvoiceLineId: String
          _tmpInvoiceLineId = _stmt.getText(_columnIndexOfInvoiceLineId)
          val _tmpQuantityThousandths: Long
          _tmpQuantityThousandths = _stmt.getLong(_columnIndexOfQuantityThousandths)
          val _tmpAmountRial: Long
          _tmpAmountRial = _stmt.getLong(_columnIndexOfAmountRial)
          val _tmpTaxRial: Long
          _tmpTaxRial = _stmt.getLong(_columnIndexOfTaxRial)
          val _tmpCogsRial: Long
          _tmpCogsRial = _stmt.getLong(_columnIndexOfCogsRial)
          val _tmpDefective: Boolean
          val _tmp: Int
          // Any nonzero stored value reads back as true, not only the 1 that the insert adapter
          // writes.
          _tmp = _stmt.getLong(_columnIndexOfDefective).toInt()
          _tmpDefective = _tmp != 0
          _item = SaleReturnLineEntity(
            id = _tmpId,
            returnId = _tmpReturnId,
            invoiceLineId = _tmpInvoiceLineId,
            quantityThousandths = _tmpQuantityThousandths,
            amountRial = _tmpAmountRial,
            taxRial = _tmpTaxRial,
            cogsRial = _tmpCogsRial,
            defective = _tmpDefective,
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
   * Finds the highest return number used in a fiscal year. For stored numbers 1, 2 and 5 in that
   * year it returns 5. MAX over no rows still yields one row holding NULL, so a year with no
   * returns gives null.
   */
  public override suspend fun maxNumber(fiscalYear: Int): Long? {
    val _sql: String = "SELECT MAX(number) FROM sale_return WHERE fiscal_year = ?"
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
          // An aggregate query always yields a row, so this branch only guards the mapping.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists sale invoices only, newest first, breaking ties on the same timestamp by the higher
   * invoice number, and returns at most limit rows. The LEFT JOIN keeps invoices with no party,
   * and those rows get a null customerName.
   */
  public override suspend fun recentSales(limit: Int): List<SaleSummaryRow> {
    // trimMargin removes everything up to and including each leading "|", which leaves plain SQL.
    val _sql: String = """
        |
        |        SELECT invoice.id AS id,
        |               invoice.number AS number,
        |               invoice.fiscal_year AS fiscal_year,
        |               invoice.occurred_at_utc AS occurred_at_utc,
        |               party.name AS customer_name,
        |               invoice.total_rial AS total_rial
        |        FROM invoice
        |        LEFT JOIN party ON party.id = invoice.party_id
        |        WHERE invoice.kind = 'SALE'
        |        ORDER BY invoice.occurred_at_utc DESC, invoice.number DESC
        |        LIMIT ?
        |        
        """.trimMargin()
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _result: MutableList<SaleSummaryRow> = mutableListOf()
        // Columns are read by position, so the getter indexes 0 to 5 must follow the order of the
        // SELECT list.
        while (_stmt.step()) {
          val _item: SaleSummaryRow
          val _tmpId: String
          _tmpId = _stmt.getText(0)
          val _tmpNumber: Long
          _tmpNumber = _stmt.getLong(1)
          val _tmpFiscalYear: Int
          _tmpFiscalYear = _stmt.getLong(2).toInt()
          val _tmpOccurredAtUtc: Long
          _tmpOccurredAtUtc = _stmt.getLong(3)
          val _tmpCustomerName: String?
          if (_stmt.isNull(4)) {
            _tmpCustomerName = null
          } else {
            _tmpCustomerName = _stmt.getText(4)
          }
          val _tmpTotalRial: Long
          _tmpTotalRial = _stmt.getLong(5)
          _item = SaleSummaryRow(
            id = _tmpId,
            number = _tmpNumber,
            fiscalYear = _tmpFiscalYear,
            occurredAtUtc = _tmpOccurredAtUtc,
            customerName = _tmpCustomerName,
            totalRial = _tmpTotalRial,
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
   * For one invoice, totals every return made so far for each of its lines, adding up across all
   * returns. If line L was returned twice, with 1000 and 500 thousandths, the result holds one row
   * for L with quantity 1500. Because the query starts from sale_return_line and uses an inner
   * join, lines that were never returned do not appear.
   */
  public override suspend fun returnedByLine(invoiceId: String): List<ReturnedSaleLineRow> {
    val _sql: String = """
        |
        |        SELECT sale_return_line.invoice_line_id AS invoice_line_id,
        |               IFNULL(SUM(sale_return_line.qty_thousandths), 0) AS quantity,
        |               IFNULL(SUM(sale_return_line.amount_rial), 0) AS amount,
        |               IFNULL(SUM(sale_return_line.tax_rial), 0) AS tax,
        |               IFNULL(SUM(sale_return_line.cogs_rial), 0) AS cogs
        |        FROM sale_return_line
        |        INNER JOIN invoice_line ON invoice_line.id = sale_return_line.invoice_line_id
        |        WHERE invoice_line.invoice_id = ?
        |        GROUP BY sale_return_line.invoice_line_id
        |        
        """.trimMargin()
    // IFNULL turns a SUM whose inputs are all NULL into 0, so the getLong calls below always read
    // a number.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, invoiceId)
        val _result: MutableList<ReturnedSaleLineRow> = mutableListOf()
        while (_stmt.step()) {
          val _item: ReturnedSaleLineRow
          val _tmpInvoiceLineId: String
          _tmpInvoiceLineId = _stmt.getText(0)
          val _tmpQuantity: Long
          _tmpQuantity = _stmt.getLong(1)
          val _tmpAmount: Long
          _tmpAmount = _stmt.getLong(2)
          val _tmpTax: Long
          _tmpTax = _stmt.getLong(3)
          val _tmpCogs: Long
          _tmpCogs = _stmt.getLong(4)
          // The constructor arguments are positional, so their order (invoice line id, quantity,
          // amount, tax, cogs) must match ReturnedSaleLineRow's parameters.
          _item = ReturnedSaleLineRow(
            _tmpInvoiceLineId,
            _tmpQuantity,
            _tmpAmount,
            _tmpTax,
            _tmpCogs,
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
   * Every column maps directly to text or an integer, so this DAO needs no type converters and the
   * list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
