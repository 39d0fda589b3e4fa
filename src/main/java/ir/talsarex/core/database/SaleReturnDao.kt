/*
 * Room queries behind sale returns: inserting a return header and its lines, reading them back by
 * id, totalling returned quantity per sale line of an invoice, finding the highest return number
 * in a fiscal year, and listing recent confirmed sales.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Data access for returns against sales: prior returns of each sale line,
 * and insertion of a return with its lines.
 */
@Dao
interface SaleReturnDao {

    @Insert
    suspend fun insertReturn(entity: SaleReturnEntity)

    @Insert
    suspend fun insertLines(entities: List<SaleReturnLineEntity>)

    @Query("SELECT * FROM sale_returns WHERE id = :id")
    suspend fun returnById(id: String): SaleReturnEntity?

    @Query("SELECT * FROM sale_return_lines WHERE return_id = :returnId")
    suspend fun returnLines(returnId: String): List<SaleReturnLineEntity>

    /** Quantities already credited back, per original sale line. */
    @Query(
        """
        SELECT L.sale_line_id AS saleLineId,
               COALESCE(SUM(L.quantity_thousandths), 0) AS returnedThousandths
        FROM sale_return_lines L
        JOIN sale_returns R ON R.id = L.return_id
        WHERE R.sale_invoice_id = :invoiceId
        GROUP BY L.sale_line_id
        """,
    )
    /**
     * Only sale lines with at least one return appear; a line that is absent has had nothing
     * returned. COALESCE keeps each total non-null.
     */
    suspend fun returnedByLine(invoiceId: String): List<ReturnedSaleLineRow>

    /**
     * Null when the fiscal year has no returns yet.
     */
    @Query("SELECT MAX(number) FROM sale_returns WHERE fiscal_year = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    /** Confirmed sales, newest first, for the return-entry invoice picker. */
    @Query(
        """
        SELECT id, number, fiscal_year, occurred_at_utc, total_value_rial
        FROM sale_invoices
        WHERE status = 'CONFIRMED'
        ORDER BY occurred_at_utc DESC
        LIMIT :limit
        """,
    )
    /**
     * Only CONFIRMED invoices are listed, newest by occurrence time, at most `limit` rows.
     */
    suspend fun recentSales(limit: Int): List<SaleSummaryRow>
}
