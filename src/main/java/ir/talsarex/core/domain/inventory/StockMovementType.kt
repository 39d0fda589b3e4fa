/*
 * Lists the kinds of stock movement, each flagged by whether it adds to stock (the four IN kinds)
 * or removes from it (the four OUT kinds).
 */
package ir.talsarex.core.domain.inventory

/**
 * نوع حرکت موجودی.
 *
 * جهت:
 *   * ورودی: [OPENING_IN], [PURCHASE_IN], [SALE_RETURN_IN], [ADJUST_IN]
 *   * خروجی: [SALE_OUT], [PURCHASE_RETURN_OUT], [ADJUST_OUT], [WASTE_OUT]
 */
enum class StockMovementType(val increasesStock: Boolean) {
    OPENING_IN(true),
    PURCHASE_IN(true),
    SALE_RETURN_IN(true),
    ADJUST_IN(true),

    SALE_OUT(false),
    PURCHASE_RETURN_OUT(false),
    ADJUST_OUT(false),
    WASTE_OUT(false),
}
