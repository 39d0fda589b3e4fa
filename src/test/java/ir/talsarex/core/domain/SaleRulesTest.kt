/*
 * Prices sale lines into per-line gross, discount, net and tax plus invoice totals, checks a whole
 * invoice against its tender, and prorates returns and refunds. Each figure and each refusal code
 * is asserted. quote works on the line inputs alone, while calculate also checks the settlement
 * against the total. The return checks feed already-returned amounts back in, so each later return
 * builds on the earlier ones.
 */
package ir.talsarex.core.domain

import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleInvoiceCalculator
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.invoice.SaleLineSnapshot
import ir.talsarex.core.domain.invoice.SaleReturnCalculator
import ir.talsarex.core.domain.invoice.SaleReturnLineInput
import ir.talsarex.core.domain.invoice.SaleReturnRefund
import ir.talsarex.core.domain.invoice.SaleReturnRefundSplitter
import ir.talsarex.core.domain.invoice.SaleTotals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Pricing a sale, and what a return of it gives back. */
class SaleRulesTest {
    /**
     * Quantity(2_500) is 2.5 units in thousandths; line a also carries its own discount of 3.
     */
    private val lines = listOf(
        SaleLineInput("a", Quantity(2_500), unitPriceRial = 10_001, lineDiscountRial = 3),
        SaleLineInput("b", Quantity.ofWhole(1), unitPriceRial = 15_000),
    )

    @Test
    fun quoteRoundsGrossSpreadsTheInvoiceDiscountAndTaxesEachLine() {
        // Gross 25002.5 rounds to 25003; 1004 is spread over the nets 25000:15000 as 628:376;
        // 9% per line gives 2193 + 1316 = 3509 (9% of the summed net would be 3510).
        val quote = SaleInvoiceCalculator.quote(lines, invoiceDiscountRial = 1_004, taxRateBp = 900).ok()
        assertEquals(listOf(25_003L, 15_000L), quote.lines.map { it.grossRial })
        // Line a's 631 is its own discount of 3 plus its 628 share of the invoice discount.
        assertEquals(listOf(631L, 376L), quote.lines.map { it.discountRial })
        assertEquals(listOf(24_372L, 14_624L), quote.lines.map { it.netRial })
        // 24372 × 9% = 2193.48 and 14624 × 9% = 1316.16, and each line is rounded on its own.
        assertEquals(listOf(2_193L, 1_316L), quote.lines.map { it.taxRial })
        // Gross is 25003 + 15000, discount is 631 + 376, net is 40003 − 1007 = 38996, and the
        // total is 38996 + 3509.
        assertEquals(SaleTotals(40_003, 1_007, 38_996, 3_509, 42_505), quote.totals)
        // A line discount may take the whole line, but not more, and the invoice discount not
        // more than what is left; a zero-net invoice is refused.
        val whole = SaleLineInput("c", Quantity.ofWhole(1), 500, lineDiscountRial = 500)
        // Line c nets to zero while the invoice as a whole stays positive, so the quote passes.
        assertEquals(0L, SaleInvoiceCalculator.quote(lines + whole, 0, 900).ok().lines[2].netRial)
        fun code(l: List<SaleLineInput>, discount: Long = 0, bp: Int = 900) =
            SaleInvoiceCalculator.quote(l, discount, bp).code()
        assertEquals(ErrorCode.INVALID_DISCOUNT, code(listOf(whole.copy(lineDiscountRial = 501))))
        // After the line discounts the nets sum to 40000, so 40001 is one rial too much.
        assertEquals(ErrorCode.INVALID_DISCOUNT, code(lines, discount = 40_001))
        // c alone makes an invoice with a net of zero.
        assertEquals(ErrorCode.INVALID_AMOUNT, code(listOf(whole)))
        assertEquals(ErrorCode.INVOICE_EMPTY, code(emptyList()))
        // 900 bp is 9%, so 10001 bp is over 100%.
        assertEquals(ErrorCode.INVALID_TAX_RATE, code(lines, bp = 10_001))
        assertEquals(ErrorCode.INVALID_QUANTITY, code(listOf(lines[1].copy(quantity = Quantity(0)))))
        // 499 rial × 0.001 rounds to a zero gross.
        assertEquals(ErrorCode.INVALID_AMOUNT, code(listOf(SaleLineInput("d", Quantity(1), 499))))
    }

    @Test
    fun calculateNeedsTheExactSettlementAndACustomerForCredit() {
        // One line of 1,000,000 at 9%: total 1,090,000.
        fun sale(settlement: InvoiceSettlement, customer: String? = null) = SaleInvoiceCalculator.calculate(
            NewSaleInvoice("s", 0, customer, listOf(SaleLineInput("a", Quantity.ofWhole(10), 100_000)), 0, settlement),
            900,
        )
        // One rial short of 1,090,000 is a mismatch, so the tender must equal the total exactly.
        assertEquals(ErrorCode.SETTLEMENT_MISMATCH, sale(InvoiceSettlement(cashRial = 1_089_999)).code())
        val onCredit = InvoiceSettlement(cashRial = 90_000, creditRial = 1_000_000)
        assertEquals(ErrorCode.INVOICE_CUSTOMER_REQUIRED, sale(onCredit).code())
        val done = sale(onCredit, customer = "c1").ok()
        assertEquals(1_090_000L, done.totals.totalRial)
        assertEquals("c1", done.customerPartyId)
        // Cash plus card with no customer passes; only a credit part asks for one.
        sale(InvoiceSettlement(cashRial = 90_000, cardRial = 1_000_000)).ok()
    }

    @Test
    fun returnsProrateOnTheCumulativeQuantitySoTheyAddUpToTheLine() {
        val line = SaleLineSnapshot("l1", "a", Quantity.ofWhole(3), netRial = 1_000, taxRial = 91, cogsRial = 700)
        val first = SaleReturnCalculator.calculate(listOf(line), listOf(SaleReturnLineInput("l1", Quantity.ofWhole(1)))).ok()
        // 1000/3, 91/3 and 700/3 come to 333, 30 and 233.
        assertEquals(listOf(333L, 30L, 233L), first.single().let { listOf(it.amountRial, it.taxRial, it.cogsRial) })
        // After one unit back, a second unit takes 667 − 333 = 334 of net, 61 − 30 of tax, 467 − 233 of cost.
        val after = line.copy(
            alreadyReturnedQuantity = Quantity.ofWhole(1),
            alreadyReturnedNetRial = 333, alreadyReturnedTaxRial = 30, alreadyReturnedCogsRial = 233,
        )
        val second = SaleReturnCalculator.calculate(
            listOf(after), listOf(SaleReturnLineInput("l1", Quantity.ofWhole(1), defective = true)),
        ).ok().single()
        assertEquals(listOf(334L, 31L, 234L), listOf(second.amountRial, second.taxRial, second.cogsRial))
        assertEquals(true, second.defective)
        fun code(id: String, whole: Long) =
            SaleReturnCalculator.calculate(listOf(after), listOf(SaleReturnLineInput(id, Quantity.ofWhole(whole)))).code()
        // With one of three units already returned only two remain, so three is too many.
        assertEquals(ErrorCode.RETURN_QUANTITY_TOO_HIGH, code("l1", 3))
        assertEquals(ErrorCode.INVALID_QUANTITY, code("l1", 0))
        // A line id missing from the snapshots comes back as DATABASE_ERROR.
        assertEquals(ErrorCode.DATABASE_ERROR, code("nope", 1))
        assertEquals(ErrorCode.INVOICE_EMPTY, SaleReturnCalculator.calculate(listOf(after), emptyList()).code())
        // One line asked twice in one call: the two units left take 334 and then 333, no more.
        fun twice(first: Long, second: Long) = SaleReturnCalculator.calculate(
            listOf(after), listOf(SaleReturnLineInput("l1", Quantity.ofWhole(first)), SaleReturnLineInput("l1", Quantity.ofWhole(second), defective = true)),
        )
        // The second request sees the first. The last unit takes 1000 − 333 − 334 = 333, so all
        // three returns sum to the line's net of 1000.
        assertEquals(listOf(334L, 333L), twice(1, 1).ok().map { it.amountRial })
        // Asking for 1 + 2 against the two units left refuses the whole call.
        assertEquals(ErrorCode.RETURN_QUANTITY_TOO_HIGH, twice(1, 2).code())
    }

    @Test
    fun refundFollowsTheSalesTenderMix() {
        // 1090 over 600:300:200 floors to 594:297:198; the spare rial goes to cash, the largest.
        val sale = InvoiceSettlement(cashRial = 600, cardRial = 300, creditRial = 200)
        assertEquals(SaleReturnRefund(595, 297, 198), SaleReturnRefundSplitter.split(1_090, sale, "c1").ok())
        // The credit share of 198 would go back to a customer, so a null customer is refused.
        assertEquals(ErrorCode.INVOICE_CUSTOMER_REQUIRED, SaleReturnRefundSplitter.split(1_090, sale, null).code())
        // The sale's tender sums to 1100, so a refund of 1101 is refused, and so is a refund of
        // zero.
        assertEquals(ErrorCode.INVALID_AMOUNT, SaleReturnRefundSplitter.split(1_101, sale, "c1").code())
        assertEquals(ErrorCode.INVALID_AMOUNT, SaleReturnRefundSplitter.split(0, sale, "c1").code())
        // A cash-only sale refunds everything as cash and needs no customer.
        assertEquals(SaleReturnRefund(100, 0, 0), SaleReturnRefundSplitter.split(100, InvoiceSettlement(cashRial = 500), null).ok())
    }
}
