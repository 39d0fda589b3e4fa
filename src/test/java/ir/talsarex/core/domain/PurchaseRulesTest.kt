/*
 * Checks PurchaseInvoiceCalculator and PurchaseReturnCalculator on one two-line invoice. Line a is
 * 2 × 50,000 less 1,000, line b is half a unit at 30,001, and a 1,140 invoice discount applies.
 * The tests trace how gross amounts, discounts, per-line tax and inventory value are rounded, and
 * which payment and supplier rules calculate enforces while quote skips them. They also check how
 * returns prorate net and tax against what a line has already returned.
 */
package ir.talsarex.core.domain

import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseInvoiceCalculator
import ir.talsarex.core.domain.purchase.PurchaseLineInput
import ir.talsarex.core.domain.purchase.PurchaseLineSnapshot
import ir.talsarex.core.domain.purchase.PurchaseReturnCalculator
import ir.talsarex.core.domain.purchase.PurchaseReturnLineInput
import ir.talsarex.core.domain.purchase.PurchaseTotals
import org.junit.Assert.assertEquals
import org.junit.Test

/** Pricing a purchase, what it adds to stock, and what a return of it takes back. */
class PurchaseRulesTest {
    private val invoice = NewPurchaseInvoice(
        id = "p", occurredAtUtc = 0, supplierPartyId = "s1",
        lines = listOf(
            PurchaseLineInput("a", Quantity.ofWhole(2), 50_000, lineDiscountRial = 1_000),
            PurchaseLineInput("b", Quantity(500), 30_001),
        ),
        invoiceDiscountRial = 1_140,
    )

    @Test
    fun recoverableTaxStaysOutOfTheInventoryValue() {
        // Gross 100,000 and 15,000.5→15,001; 1140 spread 990:150; 9% per line gives 8821 and 1337.
        val recoverable = PurchaseInvoiceCalculator.calculate(invoice, 900).ok()
        // The invoice discount is spread by each line's net: 99,000 and 15,001 take 990 and 150,
        // leaving 98,010 and 14,851.
        assertEquals(listOf(98_010L, 14_851L), recoverable.lines.map { it.netRial })
        assertEquals(listOf(8_821L, 1_337L), recoverable.lines.map { it.taxRial })
        assertEquals(listOf(98_010L, 14_851L), recoverable.lines.map { it.inventoryValueRial })
        // The totals read as gross 115,001, discounts 2,140 (1,000 + 1,140), net 112,861, tax
        // 10,158, total 123,019 and inventory 112,861.
        assertEquals(PurchaseTotals(115_001, 2_140, 112_861, 10_158, 123_019, 112_861), recoverable.totals)
        // Tax that cannot be reclaimed is part of what the goods cost.
        val sunk = PurchaseInvoiceCalculator.calculate(invoice.copy(taxRecoverable = false), 900).ok()
        // Each line's own tax joins its value: 98,010 + 8,821 and 14,851 + 1,337.
        assertEquals(listOf(106_831L, 16_188L), sunk.lines.map { it.inventoryValueRial })
        assertEquals(123_019L, sunk.totals.inventoryRial)
    }

    @Test
    fun paidMayNotPassTheTotalAndAnUnpaidRestNeedsASupplier() {
        fun calc(paid: Long, supplier: String? = "s1") =
            PurchaseInvoiceCalculator.calculate(invoice.copy(paidRial = paid, supplierPartyId = supplier), 900)
        // One rial over the 123,019 total, or a negative amount, is refused.
        assertEquals(ErrorCode.INVALID_AMOUNT, calc(123_020).code())
        assertEquals(ErrorCode.INVALID_AMOUNT, calc(-1).code())
        // Paying in full needs no supplier, but leaving even one rial unpaid does.
        assertEquals(ErrorCode.PURCHASE_SUPPLIER_REQUIRED, calc(123_018, supplier = null).code())
        assertEquals(123_019L, calc(123_019, supplier = null).ok().paidRial)
        assertEquals(40_000L, calc(40_000).ok().paidRial)
        // A quote (the draft screen) prices without the payment rules.
        PurchaseInvoiceCalculator.quote(invoice.copy(paidRial = 999_999, supplierPartyId = null), 900).ok()
        // 114,002 is one rial above the 114,001 left after line discounts, so the discount is
        // refused even by quote.
        assertEquals(ErrorCode.INVALID_DISCOUNT, PurchaseInvoiceCalculator.quote(invoice.copy(invoiceDiscountRial = 114_002), 900).code())
        assertEquals(ErrorCode.INVALID_TAX_RATE, PurchaseInvoiceCalculator.quote(invoice, -1).code())
    }

    @Test
    fun returnsProrateNetAndTaxOnTheCumulativeQuantity() {
        // Three units bought for 1,000 net and 91 tax.
        val line = PurchaseLineSnapshot("l1", "a", Quantity.ofWhole(3), netRial = 1_000, taxRial = 91)
        val first = PurchaseReturnCalculator.calculate(listOf(line), listOf(PurchaseReturnLineInput("l1", Quantity.ofWhole(1)))).ok().single()
        // One of three rounds 1,000/3 to 333 and 91/3 to 30.
        assertEquals(333L to 30L, first.amountRial to first.taxRial)
        val after = line.copy(alreadyReturnedQuantity = Quantity.ofWhole(1), alreadyReturnedNetRial = 333, alreadyReturnedTaxRial = 30)
        fun back(id: String, whole: Long) =
            PurchaseReturnCalculator.calculate(listOf(after), listOf(PurchaseReturnLineInput(id, Quantity.ofWhole(whole))))
        val rest = back("l1", 2).ok().single()
        // Prorating on the cumulative quantity means all 3 units owe 1,000 and 91; less the 333
        // and 30 already returned, that gives 667 and 61, with no rounding remainder left over.
        assertEquals(667L to 61L, rest.amountRial to rest.taxRial)
        // Three units exceed the two still returnable, and zero is refused as a quantity.
        assertEquals(ErrorCode.RETURN_QUANTITY_TOO_HIGH, back("l1", 3).code())
        assertEquals(ErrorCode.INVALID_QUANTITY, back("l1", 0).code())
        // A line id not on the purchase fails with DATABASE_ERROR.
        assertEquals(ErrorCode.DATABASE_ERROR, back("nope", 1).code())
        // One line asked twice in one call: the two units left take 334 and then 333, no more.
        fun twice(first: Long, second: Long) = PurchaseReturnCalculator.calculate(
            listOf(after), listOf(PurchaseReturnLineInput("l1", Quantity.ofWhole(first)), PurchaseReturnLineInput("l1", Quantity.ofWhole(second))),
        )
        // The second ask counts the first: two of three units come to 2,000/3 ≈ 667, less 333
        // gives 334, and the last unit takes 1,000 − 667 = 333.
        assertEquals(listOf(334L, 333L), twice(1, 1).ok().map { it.amountRial })
        assertEquals(ErrorCode.RETURN_QUANTITY_TOO_HIGH, twice(1, 2).code())
    }
}
