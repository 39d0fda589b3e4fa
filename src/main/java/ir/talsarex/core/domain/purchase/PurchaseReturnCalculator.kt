/*
 * Turns requested return quantities into per-line net and tax amounts, checked against each
 * purchase line's snapshot; the first failing line fails the whole call.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.money.Rounding

/** Calculates return quantities and proportional financial amounts for purchase-invoice lines. */
object PurchaseReturnCalculator {

    fun calculate(
        snapshots: List<PurchaseLineSnapshot>,
        returns: List<PurchaseReturnLineInput>,
    ): AppResult<List<PurchaseReturnLineAmounts>> {
        if (returns.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)
        // Each entry replaces its line's snapshot with one that counts it as returned, so a later
        // entry for the same line in this call is capped and pro-rated against it.
        val byId = snapshots.associateByTo(mutableMapOf()) { it.id }
        val result = ArrayList<PurchaseReturnLineAmounts>(returns.size)
        for (input in returns) {
            // Unknown line ids fail as DATABASE_ERROR.
            val snapshot = byId[input.purchaseLineId] ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
            if (!input.quantity.isPositive) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
            // newlyReturned is the cumulative quantity after this return, prior returns included,
            // so the cap is the original quantity: 10 bought, 7 already returned, asking 4 gives
            // 11 and fails.
            val newlyReturned = snapshot.alreadyReturnedQuantity.thousandths + input.quantity.thousandths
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
            val net = netAtNewlyReturned - snapshot.alreadyReturnedNetRial
            val tax = taxAtNewlyReturned - snapshot.alreadyReturnedTaxRial
            if (net < 0L || tax < 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            byId[snapshot.id] = snapshot.copy(
                alreadyReturnedQuantity = Quantity(newlyReturned),
                alreadyReturnedNetRial = netAtNewlyReturned,
                alreadyReturnedTaxRial = taxAtNewlyReturned,
            )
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
