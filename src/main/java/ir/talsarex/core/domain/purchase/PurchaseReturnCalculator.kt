/*
 * Turns requested return quantities into per-line net and tax amounts, checked against each
 * purchase line's snapshot; the first failing line fails the whole call.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.money.Rounding

/** Calculates return quantities and proportional financial amounts for purchase-invoice lines. */
object PurchaseReturnCalculator {

    fun calculate(
        snapshots: List<PurchaseLineSnapshot>,
        returns: List<PurchaseReturnLineInput>,
    ): AppResult<List<PurchaseReturnLineAmounts>> {
        if (returns.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)
        val byId = snapshots.associateBy { it.id }
        val returnedThousandths = snapshots.associate { it.id to it.alreadyReturnedQuantity.thousandths }.toMutableMap()
        val returnedNet = snapshots.associate { it.id to it.alreadyReturnedNetRial }.toMutableMap()
        val returnedTax = snapshots.associate { it.id to it.alreadyReturnedTaxRial }.toMutableMap()
        val result = ArrayList<PurchaseReturnLineAmounts>(returns.size)
        for (input in returns) {
            // Unknown line ids fail as DATABASE_ERROR.
            val snapshot = byId[input.purchaseLineId] ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
            if (!input.quantity.isPositive) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
            // newlyReturned is the cumulative quantity after this return, prior returns included,
            // so the cap is the original quantity: 10 bought, 7 already returned, asking 4 gives
            // 11 and fails.
            val newlyReturned = returnedThousandths.getValue(snapshot.id) + input.quantity.thousandths
            if (newlyReturned > snapshot.quantity.thousandths) return AppResult.Failure(ErrorCode.RETURN_QUANTITY_TOO_HIGH)

            val netAtNewlyReturned = Rounding.roundHalfUpScaled(
                snapshot.netRial,
                newlyReturned,
                snapshot.quantity.thousandths,
            )
            val taxAtNewlyReturned = Rounding.roundHalfUpScaled(
                snapshot.taxRial,
                newlyReturned,
                snapshot.quantity.thousandths,
            )
            // Amounts are the cumulative share minus what earlier returns took, so rounding never
            // drifts; if the helper rounds half-up netRial × newlyReturned / quantity, net 1000
            // over 3 units returned as 1 then 2 yields 333, then 1000 − 333 = 667.
            val net = netAtNewlyReturned - returnedNet.getValue(snapshot.id)
            val tax = taxAtNewlyReturned - returnedTax.getValue(snapshot.id)
            if (net < 0L || tax < 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            returnedThousandths[snapshot.id] = newlyReturned
            returnedNet[snapshot.id] = netAtNewlyReturned
            returnedTax[snapshot.id] = taxAtNewlyReturned
            result += PurchaseReturnLineAmounts(
                purchaseLineId = snapshot.id,
                productId = snapshot.productId,
                quantity = input.quantity,
                amountRial = net,
                taxRial = tax,
            )
        }
        return AppResult.Success(result)
    }
}
