/*
 * Holds a product's stock quantity and total value, and derives the average unit cost from them.
 */
package ir.talsarex.core.domain.inventory

import ir.talsarex.core.domain.money.Rounding

/**
 * حالت محاسبهٔ موجودی یک کالا.
 *
 * @param quantity موجودی فعلی (با دقت ۳ رقم).
 * @param valueRial ارزش کل موجودی به ریال.
 *
 * [averageRial] فقط هنگام [quantity] > 0 مقدار دارد و در غیر این صورت null است.
 */
data class StockState(
    val quantity: Quantity,
    val valueRial: Long,
) {
    /**
     * A negative quantity also counts as empty, so no average is computed for it.
     */
    val isEmpty: Boolean get() = quantity.thousandths <= 0L

    /**
     * Average per whole unit is value×1000/thousandths, rounded half up. For example, 1000 rial
     * over 3000 thousandths gives 333.
     */
    val averageRial: Long?
        get() = if (isEmpty) null
        else Rounding.roundHalfUpScaled(
            valueRial,
            Quantity.SCALE,
            quantity.thousandths,
        )

    companion object {
        val Empty: StockState = StockState(Quantity(0L), 0L)
    }
}
