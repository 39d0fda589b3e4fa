/*
 * Builds a sales summary for a period by reading the sales, discount and VAT rows of a
 * TrialBalance of movements.
 */
package ir.talsarex.core.domain.report

import ir.talsarex.core.domain.accounting.Account

/**
 * خلاصهٔ فروشِ یک بازه از گردشِ حساب‌ها: فروشِ ناخالص، تخفیف، فروشِ خالص (نه کمتر از صفر)،
 * مالیات بر ارزش افزوده و جمعِ کل.
 */
data class SalesInRange(
    val grossRial: Long,
    val discountRial: Long,
    val netRial: Long,
    val taxRial: Long,
    val totalRial: Long,
) {
    val hasSales: Boolean get() = grossRial != 0L || totalRial != 0L

    companion object {
        fun of(movements: TrialBalance): SalesInRange {
            // A missing row counts as 0. Only the credit column is read, so a sales row with a
            // debit net adds nothing.
            val gross = movements.rows.firstOrNull { it.account == Account.SALES_GOODS }?.creditRial ?: 0L
            val discount = movements.rows.firstOrNull { it.account == Account.SALES_DISCOUNTS }?.debitRial ?: 0L
            val vat = movements.rows.firstOrNull { it.account == Account.SALES_VAT }?.creditRial ?: 0L
            // A discount above gross clamps net to zero. For example, gross 1,000 and discount
            // 1,200 give net 0, so the total equals the VAT.
            val net = (gross - discount).coerceAtLeast(0L)
            return SalesInRange(
                grossRial = gross,
                discountRial = discount,
                netRial = net,
                taxRial = vat,
                totalRial = Math.addExact(net, vat),
            )
        }
    }
}
