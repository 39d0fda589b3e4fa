/*
 * Implements InvoiceDao on top of Room's runtime helpers by binding and reading SQLite statements
 * by hand. The two insert adapters are built once in the constructor and reused for every write.
 * Writes run on a writable connection inside a transaction, while reads run on a read-only
 * connection without one. Each read prepares its SQL, binds the arguments by position, steps
 * through the rows to build entities or summary rows, and closes the statement in a finally block.
 * The column names and the order of bound values must stay in step with the invoice and
 * invoice_line tables and with the SQL declared on the interface.
 */
package ir.talsarex.core.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import kotlin.reflect.KClass

@Suppress("ktlint:standard:property-naming", "ktlint:standard:max-line-length", "ktlint:standard:comment-wrapping")
internal class InvoiceDao_Impl(
    __db: RoomDatabase,
) : InvoiceDao {
    /**
     * The database that every method hands to performSuspending to obtain a connection, and the
     * only shared state besides the two adapters.
     */
    private val __db: RoomDatabase

    /**
     * Holds the INSERT SQL and binding for invoice headers, and is used by insert.
     */
    private val __insertAdapterOfInvoiceEntity: EntityInsertAdapter<InvoiceEntity>

    /**
     * Holds the INSERT SQL and binding for invoice lines, and is used by insertLines for a whole
     * list at once.
     */
    private val __insertAdapterOfInvoiceLineEntity: EntityInsertAdapter<InvoiceLineEntity>
    /**
     * The adapters are created here once, so every call shares the same SQL text and bind logic
     * instead of rebuilding them.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfInvoiceEntity = object : EntityInsertAdapter<InvoiceEntity>() {
            // OR ABORT makes a constraint conflict, such as a repeated id, fail the statement with
            // an exception instead of replacing or skipping the row. The 17 placeholders
            // correspond one to one, in order, to the bind indices 1 to 17 below.
            override fun createQuery(): String = "INSERT OR ABORT INTO `invoice` (`id`,`kind`,`number`,`fiscal_year`,`occurred_at_utc`,`party_id`,`gross_rial`,`discount_rial`,`net_rial`,`tax_rial`,`total_rial`,`cash_rial`,`card_rial`,`credit_rial`,`cogs_rial`,`journal_entry_id`,`created_at_utc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // Bind indices are 1-based and must follow the column list in createQuery exactly;
            // swapping two bindLong calls would silently store amounts in the wrong columns.
            override fun bind(statement: SQLiteStatement, entity: InvoiceEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.kind)
                statement.bindLong(3, entity.number)
                // fiscalYear is an Int and is widened to Long because SQLite binds integers as
                // 64-bit values.
                statement.bindLong(4, entity.fiscalYear.toLong())
                statement.bindLong(5, entity.occurredAtUtc)
                // partyId is the only nullable column in this insert, so it needs an explicit NULL
                // bind; the other columns are bound directly from non-null fields.
                val _tmpPartyId: String? = entity.partyId
                if (_tmpPartyId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpPartyId)
                }
                // All monetary amounts are bound as whole Long values, so no fraction is ever
                // stored.
                statement.bindLong(7, entity.grossRial)
                statement.bindLong(8, entity.discountRial)
                statement.bindLong(9, entity.netRial)
                statement.bindLong(10, entity.taxRial)
                statement.bindLong(11, entity.totalRial)
                statement.bindLong(12, entity.cashRial)
                statement.bindLong(13, entity.cardRial)
                statement.bindLong(14, entity.creditRial)
                statement.bindLong(15, entity.cogsRial)
                statement.bindText(16, entity.journalEntryId)
                statement.bindLong(17, entity.createdAtUtc)
            }
        }
        this.__insertAdapterOfInvoiceLineEntity = object : EntityInsertAdapter<InvoiceLineEntity>() {
            // Sixteen columns in total. The entity field quantityThousandths maps to the column
            // qty_thousandths, so the Kotlin name and the SQL name differ here.
            override fun createQuery(): String = "INSERT OR ABORT INTO `invoice_line` (`id`,`invoice_id`,`line_index`,`product_id`,`product_name`,`qty_thousandths`,`unit_price_rial`,`gross_rial`,`discount_rial`,`net_rial`,`tax_rate_bp`,`tax_rial`,`cogs_rial`,`tax_base_rial`,`tax_treatment`,`cost_estimated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            override fun bind(statement: SQLiteStatement, entity: InvoiceLineEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.invoiceId)
                // lineIndex is widened from Int; linesFor later sorts by this column and narrows
                // it back with toInt.
                statement.bindLong(3, entity.lineIndex.toLong())
                statement.bindText(4, entity.productId)
                statement.bindText(5, entity.productName)
                statement.bindLong(6, entity.quantityThousandths)
                statement.bindLong(7, entity.unitPriceRial)
                statement.bindLong(8, entity.grossRial)
                statement.bindLong(9, entity.discountRial)
                statement.bindLong(10, entity.netRial)
                // taxRateBp is likewise an Int, widened on write and narrowed on read.
                statement.bindLong(11, entity.taxRateBp.toLong())
                statement.bindLong(12, entity.taxRial)
                statement.bindLong(13, entity.cogsRial)
                statement.bindLong(14, entity.taxBaseRial)
                statement.bindText(15, entity.taxTreatment)
                // SQLite has no boolean type, so the flag is stored as 1 or 0. linesFor reads it
                // back as true for any nonzero value.
                val _tmp: Int = if (entity.costEstimated) 1 else 0
                statement.bindLong(16, _tmp.toLong())
            }
        }
    }

    /**
     * The arguments mean a writable connection with a transaction, so a failed insert leaves
     * nothing behind.
     */
    public override suspend fun insert(entity: InvoiceEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfInvoiceEntity.insert(_connection, entity)
    }

    /**
     * The whole list is written inside one transaction, so if one line aborts on a constraint, the
     * lines already inserted by this call are rolled back as well. An empty list inserts nothing.
     */
    public override suspend fun insertLines(entities: List<InvoiceLineEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfInvoiceLineEntity.insert(_connection, entities)
    }

    /**
     * Runs read-only with no transaction and returns null when no row matches the id.
     */
    public override suspend fun byId(id: String): InvoiceEntity? {
        val _sql: String = "SELECT * FROM invoice WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, id)
                // Because the query uses SELECT *, columns are located by name rather than
                // position; getColumnIndexOrThrow throws if the table lacks one of these columns.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfFiscalYear: Int = getColumnIndexOrThrow(_stmt, "fiscal_year")
                val _columnIndexOfOccurredAtUtc: Int = getColumnIndexOrThrow(_stmt, "occurred_at_utc")
                val _columnIndexOfPartyId: Int = getColumnIndexOrThrow(_stmt, "party_id")
                val _columnIndexOfGrossRial: Int = getColumnIndexOrThrow(_stmt, "gross_rial")
                val _columnIndexOfDiscountRial: Int = getColumnIndexOrThrow(_stmt, "discount_rial")
                val _columnIndexOfNetRial: Int = getColumnIndexOrThrow(_stmt, "net_rial")
                val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
                val _columnIndexOfTotalRial: Int = getColumnIndexOrThrow(_stmt, "total_rial")
                val _columnIndexOfCashRial: Int = getColumnIndexOrThrow(_stmt, "cash_rial")
                val _columnIndexOfCardRial: Int = getColumnIndexOrThrow(_stmt, "card_rial")
                val _columnIndexOfCreditRial: Int = getColumnIndexOrThrow(_stmt, "credit_rial")
                val _columnIndexOfCogsRial: Int = getColumnIndexOrThrow(_stmt, "cogs_rial")
                val _columnIndexOfJournalEntryId: Int = getColumnIndexOrThrow(_stmt, "journal_entry_id")
                val _columnIndexOfCreatedAtUtc: Int = getColumnIndexOrThrow(_stmt, "created_at_utc")
                val _result: InvoiceEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpKind: String
                    _tmpKind = _stmt.getText(_columnIndexOfKind)
                    val _tmpNumber: Long
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
                    val _tmpFiscalYear: Int
                    // Narrowing back to Int mirrors the widening done in the insert adapter.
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
                    val _tmpTotalRial: Long
                    _tmpTotalRial = _stmt.getLong(_columnIndexOfTotalRial)
                    val _tmpCashRial: Long
                    _tmpCashRial = _stmt.getLong(_columnIndexOfCashRial)
                    val _tmpCardRial: Long
                    _tmpCardRial = _stmt.getLong(_columnIndexOfCardRial)
                    val _tmpCreditRial: Long
                    _tmpCreditRial = _stmt.getLong(_columnIndexOfCreditRial)
                    val _tmpCogsRial: Long
                    _tmpCogsRial = _stmt.getLong(_columnIndexOfCogsRial)
                    val _tmpJournalEntryId: String
                    // journal_entry_id is read as non-null text, matching the non-null field it
                    // fills.
                    _tmpJournalEntryId = _stmt.getText(_columnIndexOfJournalEntryId)
                    val _tmpCreatedAtUtc: Long
                    _tmpCreatedAtUtc = _stmt.getLong(_columnIndexOfCreatedAtUtc)
                    _result = InvoiceEntity(
                        id = _tmpId,
                        kind = _tmpKind,
                        number = _tmpNumber,
                        fiscalYear = _tmpFiscalYear,
                        occurredAtUtc = _tmpOccurredAtUtc,
                        partyId = _tmpPartyId,
                        grossRial = _tmpGrossRial,
                        discountRial = _tmpDiscountRial,
                        netRial = _tmpNetRial,
                        taxRial = _tmpTaxRial,
                        totalRial = _tmpTotalRial,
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
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or a read
                // throws.
                _stmt.close()
            }
        }
    }

    /**
     * Returns the lines of one invoice sorted by line_index ascending, or an empty list when the
     * invoice has none or does not exist.
     */
    public override suspend fun linesFor(invoiceId: String): List<InvoiceLineEntity> {
        val _sql: String = "SELECT * FROM invoice_line WHERE invoice_id = ? ORDER BY line_index ASC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, invoiceId)
                // Columns are again resolved by name because of SELECT *. The entity field
                // quantityThousandths comes from the column qty_thousandths.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoice_id")
                val _columnIndexOfLineIndex: Int = getColumnIndexOrThrow(_stmt, "line_index")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "product_id")
                val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "product_name")
                val _columnIndexOfQuantityThousandths: Int = getColumnIndexOrThrow(_stmt, "qty_thousandths")
                val _columnIndexOfUnitPriceRial: Int = getColumnIndexOrThrow(_stmt, "unit_price_rial")
                val _columnIndexOfGrossRial: Int = getColumnIndexOrThrow(_stmt, "gross_rial")
                val _columnIndexOfDiscountRial: Int = getColumnIndexOrThrow(_stmt, "discount_rial")
                val _columnIndexOfNetRial: Int = getColumnIndexOrThrow(_stmt, "net_rial")
                val _columnIndexOfTaxRateBp: Int = getColumnIndexOrThrow(_stmt, "tax_rate_bp")
                val _columnIndexOfTaxRial: Int = getColumnIndexOrThrow(_stmt, "tax_rial")
                val _columnIndexOfCogsRial: Int = getColumnIndexOrThrow(_stmt, "cogs_rial")
                val _columnIndexOfTaxBaseRial: Int = getColumnIndexOrThrow(_stmt, "tax_base_rial")
                val _columnIndexOfTaxTreatment: Int = getColumnIndexOrThrow(_stmt, "tax_treatment")
                val _columnIndexOfCostEstimated: Int = getColumnIndexOrThrow(_stmt, "cost_estimated")
                val _result: MutableList<InvoiceLineEntity> = mutableListOf()
                // Each step produces one entity. The list keeps the ORDER BY order, so position in
                // the list follows line_index.
                while (_stmt.step()) {
                    val _item: InvoiceLineEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpInvoiceId: String
                    _tmpInvoiceId = _stmt.getText(_columnIndexOfInvoiceId)
                    val _tmpLineIndex: Int
                    _tmpLineIndex = _stmt.getLong(_columnIndexOfLineIndex).toInt()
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
                    val _tmpCogsRial: Long
                    _tmpCogsRial = _stmt.getLong(_columnIndexOfCogsRial)
                    val _tmpTaxBaseRial: Long
                    _tmpTaxBaseRial = _stmt.getLong(_columnIndexOfTaxBaseRial)
                    val _tmpTaxTreatment: String
                    _tmpTaxTreatment = _stmt.getText(_columnIndexOfTaxTreatment)
                    val _tmpCostEstimated: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfCostEstimated).toInt()
                    // Any nonzero stored value counts as true, so 1 gives true and 0 gives false.
                    _tmpCostEstimated = _tmp != 0
                    _item = InvoiceLineEntity(
                        id = _tmpId,
                        invoiceId = _tmpInvoiceId,
                        lineIndex = _tmpLineIndex,
                        productId = _tmpProductId,
                        productName = _tmpProductName,
                        quantityThousandths = _tmpQuantityThousandths,
                        unitPriceRial = _tmpUnitPriceRial,
                        grossRial = _tmpGrossRial,
                        discountRial = _tmpDiscountRial,
                        netRial = _tmpNetRial,
                        taxRateBp = _tmpTaxRateBp,
                        taxRial = _tmpTaxRial,
                        cogsRial = _tmpCogsRial,
                        taxBaseRial = _tmpTaxBaseRial,
                        taxTreatment = _tmpTaxTreatment,
                        costEstimated = _tmpCostEstimated,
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
     * Reads the largest invoice number for one kind within one fiscal year. Kind and year are
     * bound as separate arguments, so numbering is scoped to that pair.
     */
    public override suspend fun maxNumber(kind: String, fiscalYear: Int): Long? {
        val _sql: String = "SELECT MAX(number) FROM invoice WHERE kind = ? AND fiscal_year = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Arguments are bound in the order the placeholders appear, with kind first and
                // fiscal_year second.
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, kind)
                _argIndex = 2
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
     * Lists SALE invoices newest first. Ties on occurred_at_utc are broken by the higher number
     * first, and the list is capped at limit rows.
     */
    public override suspend fun recentSales(limit: Int): List<SaleSummaryRow> {
        val _sql: String = """
        SELECT invoice.id AS id,
               invoice.number AS number,
               invoice.fiscal_year AS fiscal_year,
               invoice.occurred_at_utc AS occurred_at_utc,
               party.name AS customer_name,
               invoice.total_rial AS total_rial
        FROM invoice
        LEFT JOIN party ON party.id = invoice.party_id
        WHERE invoice.kind = 'SALE'
        ORDER BY invoice.occurred_at_utc DESC, invoice.number DESC
        LIMIT ?
        """
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // limit is bound as an integer. In SQLite a negative LIMIT places no cap on the
                // rows, and zero returns none.
                _stmt.bindLong(_argIndex, limit.toLong())
                // Fixed indices are used here because the SELECT names its columns explicitly in
                // this order. Reordering the SELECT without updating these numbers would read the
                // wrong columns.
                val _columnIndexOfId: Int = 0
                val _columnIndexOfNumber: Int = 1
                val _columnIndexOfFiscalYear: Int = 2
                val _columnIndexOfOccurredAtUtc: Int = 3
                val _columnIndexOfCustomerName: Int = 4
                val _columnIndexOfTotalRial: Int = 5
                val _result: MutableList<SaleSummaryRow> = mutableListOf()
                while (_stmt.step()) {
                    val _item: SaleSummaryRow
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpNumber: Long
                    _tmpNumber = _stmt.getLong(_columnIndexOfNumber)
                    val _tmpFiscalYear: Int
                    _tmpFiscalYear = _stmt.getLong(_columnIndexOfFiscalYear).toInt()
                    val _tmpOccurredAtUtc: Long
                    _tmpOccurredAtUtc = _stmt.getLong(_columnIndexOfOccurredAtUtc)
                    val _tmpCustomerName: String?
                    if (_stmt.isNull(_columnIndexOfCustomerName)) {
                        _tmpCustomerName = null
                    } else {
                        _tmpCustomerName = _stmt.getText(_columnIndexOfCustomerName)
                    }
                    val _tmpTotalRial: Long
                    _tmpTotalRial = _stmt.getLong(_columnIndexOfTotalRial)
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
                // An empty list comes back when there are no SALE invoices or when limit is zero.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * No type converters are needed, because every column is read or written directly as text or
     * integer in the methods above.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
