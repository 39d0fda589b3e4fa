/*
 * Turns return requests into per-line amounts by finding each request's sale line snapshot,
 * checking its quantity against what remains, and pro-rating net, tax and cost on the cumulative
 * returned quantity. Subtracting what earlier returns already took makes successive returns add up
 * exactly to the line's totals.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.money.Rounding

/**
 * Pure calculator for sale returns.  Money is pro-rated with
 * [Rounding.roundHalfUpScaled] over the cumulative returned quantity of each
 * original line, and requests that would over-return a line are rejected.
 */
object SaleReturnCalculator {

    fun calculate(
        snapshots: List<SaleLineSnapshot>,
        returns: List<SaleReturnLineInput>
    ): AppResult<List<SaleReturnLineAmounts>> {
        if (returns.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)
        // Keyed by line id; if two snapshots share an id, the last one wins. Each request replaces
        // its line's snapshot with one that counts it as returned, so a later request for the same
        // line in this call is checked and pro-rated against it.
        val index = snapshots.associateByTo(mutableMapOf()) { it.id }
        val out = ArrayList<SaleReturnLineAmounts>(returns.size)
        for (request in returns) {
            val original = index[request.saleLineId] ?: return AppResult.Failure(ErrorCode.DATABASE_ERROR)
            if (!request.quantity.isPositive) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
            // Earlier returns count toward the limit, so the request is checked against what is
            // still unreturned.
            val cumulative = original.alreadyReturnedQuantity.value + request.quantity.value
            if (cumulative > original.quantity.value) return AppResult.Failure(ErrorCode.RETURN_QUANTITY_TOO_HIGH)
            // Example: net 1000 over quantity 3; returning 1 then 1 gives 333, then 667 − 333 =
            // 334, and the last unit gets 1000 − 667 = 333.
            val net = share(original.netRial, original, cumulative) - original.alreadyReturnedNetRial
            val tax = share(original.taxRial, original, cumulative) - original.alreadyReturnedTaxRial
            val cogs = share(original.cogsRial, original, cumulative) - original.alreadyReturnedCogsRial
            if (net < 0 || tax < 0 || cogs < 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            index[original.id] = original.copy(
                alreadyReturnedQuantity = Quantity(cumulative),
                alreadyReturnedNetRial = original.alreadyReturnedNetRial + net,
                alreadyReturnedTaxRial = original.alreadyReturnedTaxRial + tax,
                alreadyReturnedCogsRial = original.alreadyReturnedCogsRial + cogs,
            )
            out += SaleReturnLineAmounts(
                saleLineId = original.id,
                productId = original.productId,
                quantity = request.quantity,
                amountRial = net,
                taxRial = tax,
                cogsRial = cogs,
                defective = request.defective
            )
        }
        return AppResult.Success(out)
    }

    /**
     * Rounds total × cumulative / line quantity half up.
     */
    private fun share(total: Long, original: SaleLineSnapshot, cumulative: Long): Long =
        Rounding.roundHalfUpScaled(total, cumulative, original.quantity.value)
}
