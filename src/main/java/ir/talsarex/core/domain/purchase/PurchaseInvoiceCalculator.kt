/*
 * Validates a new purchase invoice and computes canonical money per line and for the whole
 * invoice. Both calculate and quote run compute, and only calculate applies the payment rules.
 * compute checks inputs and builds each line's gross and post-line-discount amount. It spreads the
 * invoice discount over those amounts, taxes each net, and sums totals with overflow-checked
 * addition. The resulting PurchaseCalculation is what PurchaseEntries.lines consumes.
 */
package ir.talsarex.core.domain.purchase

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.money.Rounding

/**
 * Turns a new purchase invoice into canonical money. Same rules on every path:
 * gross = unit price × quantity rounded half-up; line discount then invoice
 * discount distributed across lines; tax on the net of each line after both
 * discounts; inventory capitalizes net plus tax only when tax is not recoverable.
 */
object PurchaseInvoiceCalculator {

    /**
     * Tax rates are basis points of this value, so 10,000 is 100% and 900 is 9%; compute rejects
     * rates outside 0..10,000.
     */
    const val TAX_BASIS_POINTS = 10_000

    fun calculate(invoice: NewPurchaseInvoice, taxRateBp: Int): AppResult<PurchaseCalculation> {
        if (invoice.paidRial < 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        return compute(invoice, taxRateBp, requirePayment = true)
    }

    /** Totals without the payment rules. */
    fun quote(invoice: NewPurchaseInvoice, taxRateBp: Int): AppResult<PurchaseCalculation> =
        compute(invoice, taxRateBp, requirePayment = false)

    private fun compute(
        invoice: NewPurchaseInvoice,
        taxRateBp: Int,
        requirePayment: Boolean,
    ): AppResult<PurchaseCalculation> {
        // These checks run before any arithmetic, so later steps can assume a non-empty list and
        // non-negative discount and payment.
        if (invoice.lines.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)
        if (taxRateBp !in 0..TAX_BASIS_POINTS) return AppResult.Failure(ErrorCode.INVALID_TAX_RATE)
        if (invoice.invoiceDiscountRial < 0) return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)
        if (invoice.paidRial < 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)

        val gross = ArrayList<Long>(invoice.lines.size)
        val afterLineDiscount = ArrayList<Long>(invoice.lines.size)
        invoice.lines.forEach { line ->
            if (!line.quantity.isPositive) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
            if (line.unitPriceRial <= 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            if (line.lineDiscountRial < 0) return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)
            // Quantity is held in thousandths.
            val lineGross = Rounding.roundHalfUpScaled(line.unitPriceRial, line.quantity.thousandths, Quantity.SCALE)
            // A tiny price and quantity can round down to zero, which is rejected here.
            if (lineGross <= 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            // A line discount never exceeds gross, so each afterLineDiscount value is zero or
            // more.
            if (line.lineDiscountRial > lineGross) return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)
            gross += lineGross
            afterLineDiscount += lineGross - line.lineDiscountRial
        }

        // addExact throws ArithmeticException on overflow instead of wrapping to a wrong sum.
        val subtotalAfterLineDiscounts = afterLineDiscount.fold(0L) { sum, value -> Math.addExact(sum, value) }
        // A zero subtotal means every line was fully discounted.
        if (subtotalAfterLineDiscounts <= 0) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        if (invoice.invoiceDiscountRial > subtotalAfterLineDiscounts) {
            return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)
        }

        // The shares are read by index, so they must line up with afterLineDiscount.
        val invoiceShares = Rounding.distribute(invoice.invoiceDiscountRial, afterLineDiscount)
        val lines = invoice.lines.mapIndexed { index, line ->
            val net = afterLineDiscount[index] - invoiceShares[index]
            // For example, a net of 100,000 at 900 basis points gives a tax of 9,000.
            val tax = Rounding.roundHalfUpScaled(net, taxRateBp.toLong(), TAX_BASIS_POINTS.toLong())
            PurchaseLineAmounts(
                productId = line.productId,
                quantity = line.quantity,
                unitPriceRial = line.unitPriceRial,
                grossRial = gross[index],
                discountRial = line.lineDiscountRial + invoiceShares[index],
                netRial = net,
                taxRateBp = taxRateBp,
                taxRial = tax,
                inventoryValueRial = if (invoice.taxRecoverable) net else Math.addExact(net, tax),
            )
        }

        val net = lines.fold(0L) { sum, amounts -> Math.addExact(sum, amounts.netRial) }
        val tax = lines.fold(0L) { sum, amounts -> Math.addExact(sum, amounts.taxRial) }
        val totals = PurchaseTotals(
            grossRial = gross.fold(0L) { sum, value -> Math.addExact(sum, value) },
            discountRial = invoice.invoiceDiscountRial +
                invoice.lines.fold(0L) { sum, line -> Math.addExact(sum, line.lineDiscountRial) },
            netRial = net,
            taxRial = tax,
            totalRial = Math.addExact(net, tax),
            inventoryRial = lines.fold(0L) { sum, amounts -> Math.addExact(sum, amounts.inventoryValueRial) },
        )
        // Only calculate enforces these rules: paid may not exceed total, and any unpaid remainder
        // needs a supplier, which later receives the payable credit.
        if (requirePayment) {
            if (invoice.paidRial > totals.totalRial) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            if (invoice.paidRial < totals.totalRial && invoice.supplierPartyId == null) {
                return AppResult.Failure(ErrorCode.PURCHASE_SUPPLIER_REQUIRED)
            }
        }
        return AppResult.Success(
            PurchaseCalculation(
                lines = lines,
                totals = totals,
                supplierPartyId = invoice.supplierPartyId,
                taxRecoverable = invoice.taxRecoverable,
                paidRial = invoice.paidRial,
            ),
        )
    }
}
