/*
 * Keeps a product's stock as a running quantity and total rial value, the moving-average method.
 * Inbound adds to both. Outbound charges cost of goods sold as a share of the value, in proportion
 * to the quantity removed. Each call takes a StockState and returns a new one inside AppResult
 * without changing the input. Bad input comes back as an error code rather than an exception.
 */
package ir.talsarex.core.domain.inventory

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.money.Rounding

/**
 * محاسبهٔ میانگین متحرک موزون.
 *
 *  * ورود، تعداد و ارزش موجودی را افزایش می‌دهد.
 *  * خروج COGS را به نسبت تعداد خروجی از ارزش فعلی محاسبه می‌کند و آن را
 *    حداکثر تا ارزش موجود محدود می‌کند.
 */
object MovingAverage {

    fun inbound(
        state: StockState,
        quantityIn: Quantity,
        valueInRial: Long,
    ): AppResult<StockState> {
        if (!quantityIn.isPositive) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
        // A zero value is accepted, so stock can enter at no cost and lower the average.
        if (valueInRial < 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)

        // Both sums use overflow-checked addition, and an overflow in either one fails the whole
        // call with AMOUNT_TOO_LARGE.
        val newQtyThousandths = safeAdd(state.quantity.thousandths, quantityIn.thousandths)
            ?: return AppResult.Failure(ErrorCode.AMOUNT_TOO_LARGE)
        val newValue = safeAdd(state.valueRial, valueInRial)
            ?: return AppResult.Failure(ErrorCode.AMOUNT_TOO_LARGE)
        return AppResult.Success(
            StockState(quantity = Quantity(newQtyThousandths), valueRial = newValue),
        )
    }

    fun outbound(
        state: StockState,
        quantityOut: Quantity,
    ): AppResult<OutboundCost> {
        if (quantityOut.thousandths <= 0L) {
            return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
        }
        // Removing exactly the whole stock passes this check and leaves zero quantity.
        if (quantityOut.thousandths > state.quantity.thousandths) {
            return AppResult.Failure(ErrorCode.STOCK_NOT_ENOUGH)
        }
        // COGS = round_half_up(value * qty_out / qty_before). If qty_out == qty_before
        // we take the whole value to avoid remainder.
        val cogs = if (quantityOut == state.quantity) {
            state.valueRial
        } else {
            // For example, 1000 rial over 3000 thousandths (3 units), taking 1000 thousandths,
            // gives 1000×1000/3000 = 333.33, rounded to 333. That leaves 2 units worth 667.
            Rounding.roundHalfUpScaled(
                state.valueRial,
                quantityOut.thousandths,
                state.quantity.thousandths,
            )
        }
        // Clamp to ensure cogs never exceeds prior value (no negative leftover value).
        val safeCogs = cogs.coerceAtMost(state.valueRial)
        val after = StockState(
            quantity = Quantity(state.quantity.thousandths - quantityOut.thousandths),
            valueRial = state.valueRial - safeCogs,
        )
        return AppResult.Success(OutboundCost(cogsRial = safeCogs, stateAfter = after))
    }

    /**
     * Returns null instead of throwing when a + b overflows Long, so callers can turn it into an
     * error code.
     */
    private fun safeAdd(a: Long, b: Long): Long? = try {
        Math.addExact(a, b)
    } catch (_: ArithmeticException) {
        null
    }
}
