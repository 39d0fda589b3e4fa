/*
 * Declares the Room data-access contract for invoices and their lines. It covers inserting an
 * invoice header and its lines, reading one invoice and its ordered lines back, finding the
 * highest number used for a kind within a fiscal year, and listing recent sales joined to the
 * customer's name.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface InvoiceDao {
    @Insert
    suspend fun insert(entity: InvoiceEntity)

    @Insert
    suspend fun insertLines(entities: List<InvoiceLineEntity>)

    @Query("SELECT * FROM invoice WHERE id = :id")
    suspend fun byId(id: String): InvoiceEntity?

    @Query("SELECT * FROM invoice_line WHERE invoice_id = :invoiceId ORDER BY line_index ASC")
    suspend fun linesFor(invoiceId: String): List<InvoiceLineEntity>

    /**
     * MAX over no matching rows yields NULL, hence the nullable Long: a year with no invoices of
     * that kind gives null, not zero.
     */
    @Query("SELECT MAX(number) FROM invoice WHERE kind = :kind AND fiscal_year = :fiscalYear")
    suspend fun maxNumber(kind: String, fiscalYear: Int): Long?

    @Query(
        """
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
        LIMIT :limit
        """,
    )
    suspend fun recentSales(limit: Int): List<SaleSummaryRow>
}
