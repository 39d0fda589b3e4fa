/*
 * Prices a sale invoice from its line inputs. quote checks each line, works out gross from price
 * and quantity, takes off line discounts, spreads the invoice discount over the lines, then taxes
 * each line's net and adds up totals with overflow-checked sums. calculate runs quote, then checks
 * that the settlement matches the quoted total and that credit sales name a customer, returning
 * the first failure as an error code.
 */
package ir.talsarex.core.domain.invoice

import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.money.Rounding

object SaleInvoiceCalculator {
    /**
     * Tax rates are in basis points, so 10000 taxes the whole net; quote rejects anything above
     * it.
     */
    const val TAX_BASIS_POINTS = 10_000

    /**
     * Checks run in order and the first failure wins, so a bad line reports its own error before
     * any settlement mismatch.
     */
    fun calculate(
        invoice: NewSaleInvoice,
        taxRateBp: Int,
    ): AppResult<SaleCalculation> {
        val quote = quote(
            lines = invoice.lines,
            invoiceDiscountRial = invoice.invoiceDiscountRial,
            taxRateBp = taxRateBp,
        )
        if (quote is AppResult.Failure) return quote

        val totals = (quote as AppResult.Success).value.totals
        // The settlement must equal the quoted total exactly: net 1000000 with tax 90000 gives
        // 1090000, and a settlement of 1089999 fails with SETTLEMENT_MISMATCH.
        if (invoice.settlement.totalRial != totals.totalRial) {
            return AppResult.Failure(ErrorCode.SETTLEMENT_MISMATCH)
        }
        // Any amount sold on credit needs a customer, since SaleInvoiceEntries posts it as a
        // receivable for that party.
        if (invoice.settlement.creditRial > 0L && invoice.customerPartyId == null) {
            return AppResult.Failure(ErrorCode.INVOICE_CUSTOMER_REQUIRED)
        }

        return AppResult.Success(
            SaleCalculation(
                lines = quote.value.lines,
                totals = quote.value.totals,
                settlement = invoice.settlement,
                customerPartyId = invoice.customerPartyId,
            ),
        )
    }

    fun quote(
        lines: List<SaleLineInput>,
        invoiceDiscountRial: Long,
        taxRateBp: Int,
    ): AppResult<SaleQuote> {
        if (lines.isEmpty()) return AppResult.Failure(ErrorCode.INVOICE_EMPTY)
        // For example, 900 passes, while 10001 or any negative rate fails with INVALID_TAX_RATE.
        if (taxRateBp !in 0..TAX_BASIS_POINTS) return AppResult.Failure(ErrorCode.INVALID_TAX_RATE)
        if (invoiceDiscountRial < 0L) return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)

        val grossAmounts = ArrayList<Long>(lines.size)
        val netAmounts = ArrayList<Long>(lines.size)
        for (line in lines) {
            if (!line.quantity.isPositive) return AppResult.Failure(ErrorCode.INVALID_QUANTITY)
            if (line.unitPriceRial <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            if (line.lineDiscountRial < 0L) return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)
            // Quantities are held scaled by 1000
            val gross = Rounding.roundHalfUpScaled(
                value = line.unitPriceRial,
                multiplier = line.quantity.value,
                divisor = Quantity.SCALE,
            )
            if (gross <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
            // A line discount may equal gross, which leaves a zero net line, but it may not exceed
            // gross.
            if (line.lineDiscountRial > gross) return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)

            grossAmounts += gross
            netAmounts += gross - line.lineDiscountRial
        }

        // Math.addExact throws ArithmeticException on Long overflow instead of wrapping, so huge
        // totals fail loudly rather than turn negative.
        val preDiscountTotal = netAmounts.fold(0L) { acc, amount -> Math.addExact(acc, amount) }
        if (preDiscountTotal <= 0L) return AppResult.Failure(ErrorCode.INVALID_AMOUNT)
        if (invoiceDiscountRial > preDiscountTotal) {
            return AppResult.Failure(ErrorCode.INVALID_DISCOUNT)
        }

        // Rounding.distribute gets the nets after line discounts, and its shares are read by line
        // index, so it must return one share per line.
        val invoiceDiscounts = Rounding.distribute(invoiceDiscountRial, netAmounts)
        val computed = lines.mapIndexed { index, line ->
            val discount = line.lineDiscountRial + invoiceDiscounts[index]
            val net = grossAmounts[index] - discount
            // Tax is worked out per line on the net after both discounts, so taxRial in the totals
            // is the sum of each line's tax, not tax on the summed net.
            val tax = Rounding.roundHalfUpScaled(
                value = net,
                multiplier = taxRateBp.toLong(),
                divisor = TAX_BASIS_POINTS.toLong(),
            )
            SaleLineAmounts(
                productId = line.productId,
                quantity = line.quantity,
                unitPriceRial = line.unitPriceRial,
                grossRial = grossAmounts[index],
                discountRial = discount,
                netRial = net,
                taxRateBp = taxRateBp,
                taxRial = tax,
            )
        }

        val netTotal = computed.fold(0L) { acc, amounts -> Math.addExact(acc, amounts.netRial) }
        val taxTotal = computed.fold(0L) { acc, amounts -> Math.addExact(acc, amounts.taxRial) }
        val totals = SaleTotals(
            grossRial = grossAmounts.fold(0L) { acc, amount -> Math.addExact(acc, amount) },
            discountRial = invoiceDiscountRial +
                lines.fold(0L) { acc, line -> Math.addExact(acc, line.lineDiscountRial) },
            netRial = netTotal,
            taxRial = taxTotal,
            totalRial = Math.addExact(netTotal, taxTotal),
        )
        return AppResult.Success(
            SaleQuote(
                lines = computed,
                totals = totals,
            ),
        )
    }
}
