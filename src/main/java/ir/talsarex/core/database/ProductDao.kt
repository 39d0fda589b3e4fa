/*
 * Declares the Room queries over the product table. Descriptive edits through update are kept
 * apart from stock writes through updateStock. Quantities are in thousandths, so 1.5 units is
 * stored as 1500. The count queries check code and barcode case-insensitively. The variants that
 * take an id leave one product out, so an edit does not find itself. Update methods return the
 * number of rows changed, which is 0 when no product has the id.
 */
package ir.talsarex.core.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    /**
     * Uses the default ABORT conflict, so a duplicate primary key throws.
     */
    @Insert
    suspend fun insert(entity: ProductEntity)

    /** All products, archived ones included, ordered by name. */
    @Query("SELECT * FROM product ORDER BY name")
    fun observeAll(): Flow<List<ProductEntity>>

    /**
     * Like observeAll, this also returns archived products.
     */
    @Query("SELECT * FROM product ORDER BY name")
    suspend fun listAll(): List<ProductEntity>

    /**
     * Returns null when no product has this id.
     */
    @Query("SELECT * FROM product WHERE id = :id")
    suspend fun byId(id: String): ProductEntity?

    /** Case-insensitive duplicate check for the code. */
    @Query("SELECT COUNT(*) FROM product WHERE LOWER(code) = LOWER(:code)")
    suspend fun countByCode(code: String): Int

    /**
     * Leaves out the row with this id, so saving a product with its own unchanged code counts 0.
     * Another product stored as "ABC" still matches "abc".
     */
    @Query("SELECT COUNT(*) FROM product WHERE LOWER(code) = LOWER(:code) AND id <> :id")
    suspend fun countByCodeExcept(code: String, id: String): Int

    /** Case-insensitive duplicate check for the barcode. */
    @Query("SELECT COUNT(*) FROM product WHERE LOWER(barcode) = LOWER(:barcode)")
    suspend fun countByBarcode(barcode: String): Int

    /**
     * A product whose barcode is NULL never matches, because LOWER(NULL) compares as NULL.
     */
    @Query("SELECT COUNT(*) FROM product WHERE LOWER(barcode) = LOWER(:barcode) AND id <> :id")
    suspend fun countByBarcodeExcept(barcode: String, id: String): Int

    /** Updates descriptive fields only; on-hand quantity is left unchanged. */
    @Query(
        """
        UPDATE product
        SET name = :name, code = :code, barcode = :barcode, unit = :unit,
            purchase_price_rial = :purchasePriceRial, sale_price_rial = :salePriceRial,
            min_stock_quantity_thousandths = :minStockQuantityThousandths,
            expiry_at_utc = :expiryAtUtc, is_service = :isService, updated_at_utc = :updatedAtUtc
        WHERE id = :id
        """,
    )
    /**
     * Leaves on_hand_quantity_thousandths, stock_value_rial and is_archived as they were. code,
     * barcode and expiryAtUtc may be written as NULL.
     */
    suspend fun update(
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
    ): Int

    /** How many products have a positive minimum and stock below it. */
    @Query("SELECT COUNT(*) FROM product WHERE min_stock_quantity_thousandths > 0 AND on_hand_quantity_thousandths < min_stock_quantity_thousandths")
    suspend fun countBelowMinimum(): Int

    /** Products expiring on or before [untilUtc] (expiry is set, so null is excluded). */
    @Query("SELECT * FROM product WHERE expiry_at_utc IS NOT NULL AND expiry_at_utc <= :untilUtc ORDER BY expiry_at_utc")
    suspend fun expiringBefore(untilUtc: Long): List<ProductEntity>

    /** Soft delete: flips the archive flag. */
    @Query("UPDATE product SET is_archived = :archived, updated_at_utc = :updatedAtUtc WHERE id = :id")
    suspend fun setArchived(id: String, archived: Boolean, updatedAtUtc: Long): Int

    /** Writes back an on-hand quantity and its stock value. */
    @Query(
        """
        UPDATE product
        SET on_hand_quantity_thousandths = :quantityThousandths,
            stock_value_rial = :valueRial, updated_at_utc = :updatedAtUtc
        WHERE id = :id
        """,
    )
    /**
     * Stores the given quantity and value exactly as passed and does no arithmetic. The caller
     * works out both figures.
     */
    suspend fun updateStock(
        id: String,
        quantityThousandths: Long,
        valueRial: Long,
        updatedAtUtc: Long,
    ): Int
}
