/*
 * Room queries for purchase invoices, purchase returns and their lines. Invoice and return headers
 * are inserted separately from their line lists. Line reads come back in inputOrder, the order in
 * which the lines were entered. Returns link to invoices through purchaseId, and the per-product
 * return totals join on it.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface PurchaseDao {
    /**
     * MAX over no rows gives NULL, so a fiscal year with no invoices yields null rather than zero.
     */
    @Query("SELECT MAX(fiscalNumber) FROM purchase_invoices WHERE fiscalYear = :fiscalYear")
    suspend fun maxNumber(fiscalYear: Int): Long?

    @Query("SELECT MAX(fiscalNumber) FROM purchase_returns WHERE fiscalYear = :fiscalYear")
    suspend fun maxReturnNumber(fiscalYear: Int): Long?

    @Insert suspend fun insertInvoice(entity: PurchaseEntity)

    @Insert suspend fun insertLines(entities: List<PurchaseLineEntity>)

    @Query("SELECT * FROM purchase_invoices WHERE id = :id") suspend fun byId(id: String): PurchaseEntity?

    @Query("SELECT * FROM purchase_lines WHERE invoiceId = :invoiceId ORDER BY inputOrder")
    suspend fun linesFor(invoiceId: String): List<PurchaseLineEntity>

    /**
     * Sorts the newest fiscal year first, then the highest number within that year, and returns at
     * most limit rows.
     */
    @Query(
        """
        SELECT id, issuedAtJalali, fiscalNumber, netPayableRial FROM purchase_invoices
        ORDER BY fiscalYear DESC, fiscalNumber DESC LIMIT :limit
        """,
    )
    suspend fun recent(limit: Int): List<PurchaseSummaryRow>

    @Insert suspend fun insertReturn(entity: PurchaseReturnEntity)

    @Insert suspend fun insertReturnLines(entities: List<PurchaseReturnLineEntity>)

    @Query("SELECT * FROM purchase_returns WHERE id = :id") suspend fun returnById(id: String): PurchaseReturnEntity?

    @Query("SELECT * FROM purchase_return_lines WHERE returnId = :returnId ORDER BY inputOrder")
    suspend fun returnLines(returnId: String): List<PurchaseReturnLineEntity>

    /**
     * Totals are per product, not per line: returns of 1500 and 500 thousandths of one product
     * against the same invoice give one row of 2000. An invoice with no returns gives an empty
     * list.
     */
    @Query(
        """
        SELECT l.productId, SUM(l.quantityThousandths) AS returnedThousandths
        FROM purchase_return_lines l
        INNER JOIN purchase_returns r ON r.id = l.returnId
        WHERE r.purchaseId = :invoiceId
        GROUP BY l.productId
        """,
    )
    suspend fun returnedByLine(invoiceId: String): List<ReturnedLineRow>

    /**
     * Purchase prices of every purchase line, ordered oldest first.
     */
    @Query(
        """
        SELECT l.productId, l.quantityThousandths, l.purchasePriceRial
        FROM purchase_lines l
        INNER JOIN purchase_invoices i ON i.id = l.invoiceId
        ORDER BY i.issuedAtUtc ASC, l.inputOrder ASC
        """,
    )
    suspend fun purchasePricesNewestFirst(): List<PurchasePriceRow>
}
