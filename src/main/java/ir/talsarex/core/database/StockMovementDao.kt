/*
 * Room queries over the stock_movement table. Rows can be appended, and per product they can be
 * counted, dated, listed and observed. Listings sort by posting_sequence and then by id, so two
 * rows with the same sequence still come back in a fixed order. Inserts use ABORT, so a row that
 * breaks a table constraint throws instead of replacing what is stored.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface StockMovementDao {
    /** بیشترین posting_sequence؛ برای جدول خالی null. */
    @Query("SELECT MAX(posting_sequence) FROM stock_movement")
    suspend fun maxPostingSequence(): Long?

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: StockMovementEntity)

    /**
     * Gives 0, not null, for a product with no movements, because COUNT(*) always yields one row.
     */
    @Query(
        """
        SELECT COUNT(*) FROM stock_movement
        WHERE product_id = :productId
        """
    )
    suspend fun countForProduct(productId: String): Int

    /**
     * Gives the latest occurred_at_utc, which may differ from the newest posting, or null when the
     * product has no movements.
     */
    @Query(
        """
        SELECT MAX(occurred_at_utc) FROM stock_movement
        WHERE product_id = :productId
        """
    )
    suspend fun lastOccurredAt(productId: String): Long?

    /** صرفاً خواندنی؛ ترتیب بر پایهٔ posting_sequence (ثبت) ، نه زمان وقوع یا تکمیل. */
    @Query(
        """
        SELECT * FROM stock_movement
        WHERE product_id = :productId
        ORDER BY posting_sequence ASC, id ASC
        """
    )
    suspend fun listForProduct(productId: String): List<StockMovementEntity>

    /**
     * Same rows and order as listForProduct, as a Flow that Room re-emits when stock_movement
     * changes.
     */
    @Query(
        """
        SELECT * FROM stock_movement
        WHERE product_id = :productId
        ORDER BY posting_sequence ASC, id ASC
        """
    )
    fun observeForProduct(productId: String): kotlinx.coroutines.flow.Flow<List<StockMovementEntity>>

    /**
     * فقط حرکت‌هایی با زمان وقوع ≤ [endUtc]، به ترتیب posting_sequence.
     */
    @Query(
        """
        SELECT id, occurred_at_utc, posting_sequence, direction, quantity_thousandths,
               stock_before_thousandths, stock_after_thousandths, trace_ref AS example, amount_rial AS counter_amount_value
        FROM stock_movement
        WHERE occurred_at_utc <= :endUtc
        ORDER BY posting_sequence ASC, id ASC
        """
    )
    /**
     * The endUtc bound is inclusive and covers every product. Only the listed columns are read,
     * two of them under aliases, into StockMovementRow instead of the full entity.
     */
    suspend fun movementsBefore(endUtc: Long): List<StockMovementRow>
}
