/*
 * Stores one purchase draft in Room as a header row plus line rows, and rebuilds the domain draft
 * from them. save deletes every stored header and line before inserting the new ones, so only the
 * last saved draft survives, and load reads it back through latest and linesFor. save and clear
 * each run in one Room transaction, so a failure part way keeps the previous draft.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.domain.purchase.PurchaseDraft
import ir.talsarex.core.domain.purchase.PurchaseDraftLine
import ir.talsarex.core.domain.purchase.PurchaseDraftRepository
import javax.inject.Inject

/** Room-backed [PurchaseDraftRepository] holding a single purchase draft; saving replaces any earlier one. */
class RoomPurchaseDraftRepository @Inject constructor(
    private val database: AppDatabase,
    private val purchaseDraftDao: PurchaseDraftDao,
) : PurchaseDraftRepository {

    override suspend fun load(): PurchaseDraft? {
        // With no stored header there is no draft, so null is returned and no lines are queried.
        val header = purchaseDraftDao.latest() ?: return null
        // Quantity, price and discount text is copied back unparsed, as it was saved; no line rows
        // give a draft with an empty list.
        val lines = purchaseDraftDao.linesFor(header.id).map {
            PurchaseDraftLine(
                productId = it.productId,
                name = it.productName,
                unit = it.unit,
                quantityText = it.quantityText,
                priceTomanText = it.priceTomanText,
                stockThousandths = it.stockThousandths,
                lineDiscountTomanText = it.lineDiscountTomanText,
            )
        }
        return PurchaseDraft(
            id = header.id,
            supplierId = header.supplierId,
            lines = lines,
            discountToman = header.discountToman,
            taxRecoverable = header.taxRecoverable,
            paymentMode = header.paymentMode,
            customPaidToman = header.customPaidToman,
            updatedAtUtc = header.updatedAtUtc,
        )
    }

    /**
     * Deleting and inserting inside one transaction makes the replacement all-or-nothing.
     */
    override suspend fun save(draft: PurchaseDraft) {
        database.withTransaction {
            purchaseDraftDao.deleteAllLines()
            purchaseDraftDao.deleteAll()
            // The timestamp comes from the clock at save time, not from draft.updatedAtUtcMillis,
            // so a loaded draft reports when it was last written.
            purchaseDraftDao.insert(
                PurchaseDraftEntity(
                    id = draft.id,
                    supplierId = draft.supplierId,
                    discountToman = draft.discountToman,
                    taxRecoverable = draft.taxRecoverable,
                    paymentMode = draft.paymentMode,
                    customPaidToman = draft.customPaidToman,
                    updatedAtUtc = System.currentTimeMillis(),
                ),
            )
            // A draft with no lines still keeps its header with supplier, discount and payment
            // choices. Each line's list position goes into lineIndex, so the third line gets 2.
            if (draft.lines.isNotEmpty()) {
                purchaseDraftDao.insertLines(
                    draft.lines.mapIndexed { index, line ->
                        PurchaseDraftLineEntity(
                            draftId = draft.id,
                            lineIndex = index,
                            productId = line.productId,
                            productName = line.name,
                            unit = line.unit,
                            quantityText = line.quantityText,
                            priceTomanText = line.priceTomanText,
                            stockThousandths = line.stockThousandths,
                            lineDiscountTomanText = line.lineDiscountTomanText,
                        )
                    },
                )
            }
        }
    }

    override suspend fun clear() {
        database.withTransaction {
            purchaseDraftDao.deleteAllLines()
            purchaseDraftDao.deleteAll()
        }
    }
}
