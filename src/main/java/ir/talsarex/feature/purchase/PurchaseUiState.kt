/*
 * Holds the immutable state of the purchase invoice screen and works out display and submission
 * values from it. Supplier and product lists are narrowed through the shared search helpers. The
 * payment split comes from `quote` and `paymentMode`: `paidRial` feeds `payableRial`, which in
 * turn gates `canSubmit`. Every derived value is a getter, so it is recomputed from the current
 * fields on each read.
 */
package ir.talsarex.feature.purchase

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyFilter
import ir.talsarex.core.domain.party.PartySearch
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductFilter
import ir.talsarex.core.domain.product.ProductSearch
import ir.talsarex.core.domain.purchase.PurchaseCalculation
import java.util.UUID

/** Purchase screen state; `quote` holds the calculation for the current lines. */
data class PurchaseUiState(
    val loading: Boolean = true,
    val products: List<Product> = emptyList(),
    val suppliers: List<Party> = emptyList(),
    val supplierPickerOpen: Boolean = false,
    val supplierQuery: String = "",
    /** Purchase VAT rate, basis points. */
    val taxRateBp: Int = 0,
    val invoiceId: String = UUID.randomUUID().toString(),
    val supplierId: String? = null,
    val lines: List<PurchaseLineDraft> = emptyList(),
    val discountToman: String = "",
    /** Default on. */
    val taxRecoverable: Boolean = true,
    val paymentMode: PurchasePaymentMode = PurchasePaymentMode.CASH,
    /** Amount paid now, toman text. */
    val customPaidToman: String = "",
    /** Add-line product picker sheet. */
    val addSheetOpen: Boolean = false,
    val query: String = "",
    /** One submit in flight. */
    val saving: Boolean = false,
    val quote: PurchaseCalculation? = null,
    val lineDiscountIndex: Int? = null,
) {
    /** Name of the selected supplier, null when no supplier matches `supplierId`. */
    val supplierName: String?
        get() = suppliers.firstOrNull { it.id == supplierId }?.name

    /**
     * Filters suppliers by `supplierQuery` with no restriction on party type.
     */
    val visibleSuppliers: List<Party>
        get() = PartySearch.visible(suppliers, supplierQuery, PartyFilter.ALL)

    /**
     * Service products are dropped after the search, so only non-service products can be picked as
     * purchase lines.
     */
    val filteredProducts: List<Product>
        get() = ProductSearch.visible(products, query, ProductFilter.ALL).filter { !it.isService }

    /** Display string of the rate as a whole percent. */
    val taxPercent: String
        get() = PersianNumbers.toPersianDigits((taxRateBp / 100).toString())

    /** What is paid now: the grand total for cash, 0 for credit, and the typed
     *  amount for custom (null while it doesn't parse). */
    val paidRial: Long?
        get() = when (paymentMode) {
            // This is null until a quote exists, so cash payment has no paid amount without a
            // calculation.
            PurchasePaymentMode.CASH -> quote?.totals?.totalRial
            PurchasePaymentMode.CREDIT -> 0L
            // Blank text counts as zero paid, because `toRialOrNull` returns 0 for blank input.
            PurchasePaymentMode.CUSTOM -> customPaidToman.toRialOrNull()
        }

    /** Remainder owed to the supplier: `total − paid`.
     *  Null when there is no quote or the paid amount is unknown. */
    val payableRial: Long?
        get() = quote?.totals?.let { totals -> paidRial?.let { totals.totalRial - it } }

    /** A non-empty invoice with no quote. */
    val quoteFailed: Boolean get() = lines.isNotEmpty() && quote == null

    /**
     * A missing payable becomes -1 so that it fails the check. Submitting needs no save in flight,
     * a quote, and a paid amount that does not exceed the total. For example, a total of 500 with
     * 600 paid gives a payable of -100 and blocks submit.
     */
    val canSubmit: Boolean get() = !saving && quote != null && (payableRial ?: -1L) >= 0

}
