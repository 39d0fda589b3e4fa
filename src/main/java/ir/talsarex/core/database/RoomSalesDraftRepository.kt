/*
 * Stores one sale draft in Room as a header row plus line rows, and rebuilds the domain draft from
 * them. save deletes every stored header and line and then inserts the new ones, so only the last
 * saved draft survives, and load reads it back through latest and linesFor. Settlement is stored
 * as the enum's name string and matched back by name on load. save and clear each run in one Room
 * transaction, so a failure part way leaves the previous draft in place.
 */
package ir.talsarex.core.database

import androidx.room.withTransaction
import ir.talsarex.core.domain.invoice.SalesDraft
import ir.talsarex.core.domain.invoice.SalesDraftLine
import ir.talsarex.core.domain.invoice.SalesDraftRepository
import ir.talsarex.core.domain.invoice.SalesDraftSettlement
import javax.inject.Inject

/** Room-backed [SalesDraftRepository] holding a single sale draft; saving replaces any earlier one. */
class RoomSalesDraftRepository @Inject constructor(
    private val database: AppDatabase,
    private val salesDraftDao: SalesDraftDao,
) : SalesDraftRepository {

    override suspend fun load(): SalesDraft? {
        // With no stored header there is no draft, so null is returned before any line query.
        val header = salesDraftDao.latest() ?: return null
        val lines = salesDraftDao.linesFor(header.id).map {
            SalesDraftLine(
                productId = it.productId,
                name = it.productName,
                unit = it.unit,
                quantityThousandths = it.quantityThousandths,
                unitPriceRial = it.unitPriceRial,
                stockThousandths = it.stockThousandths,
                lineDiscountRial = it.lineDiscountRial,
            )
        }
        // The header's customerId column fills customerPartyId, and saving maps it back the same
        // way.
        return SalesDraft(
            id = header.id,
            customerPartyId = header.customerId,
            lines = lines,
            discountRial = header.discountRial,
            settlement = SalesDraftSettlement.entries.firstOrNull { it.name == header.settlement }
                ?: SalesDraftSettlement.CASH,
            mixedCashRial = header.mixedCashRial,
            mixedCardRial = header.mixedCardRial,
            updatedAtUtc = header.updatedAtUtc,
        )
    }

    /**
     * Deleting and inserting inside one transaction makes the replacement all-or-nothing.
     */
    override suspend fun save(draft: SalesDraft) {
        database.withTransaction {
            salesDraftDao.deleteAllLines()
            salesDraftDao.deleteAll()
            // updatedAtUtc takes the clock at save time, ignoring draft.updatedAtUtcMillis, so a
            // loaded draft shows its last write.
            salesDraftDao.insert(
                SalesDraftEntity(
                    id = draft.id,
                    customerId = draft.customerPartyId,
                    discountRial = draft.discountRial,
                    settlement = draft.settlement.name,
                    mixedCashRial = draft.mixedCashRial,
                    mixedCardRial = draft.mixedCardRial,
                    updatedAtUtc = System.currentTimeMillis(),
                ),
            )
            // A draft with no lines still keeps its header with customer, discount and settlement.
            // lineIndex records each line's list position, so the first line gets 0.
            if (draft.lines.isNotEmpty()) {
                salesDraftDao.insertLines(
                    draft.lines.mapIndexed { index, line ->
                        SalesDraftLineEntity(
                            draftId = draft.id,
                            lineIndex = index,
                            productId = line.productId,
                            productName = line.name,
                            unit = line.unit,
                            quantityThousandths = line.quantityThousandths,
                            unitPriceRial = line.unitPriceRial,
                            stockThousandths = line.stockThousandths,
                            lineDiscountRial = line.lineDiscountRial,
                        )
                    },
                )
            }
        }
    }

    override suspend fun clear() {
        database.withTransaction {
            salesDraftDao.deleteAllLines()
            salesDraftDao.deleteAll()
        }
    }
}
