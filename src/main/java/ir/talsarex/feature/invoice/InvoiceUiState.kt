/*
 * Holds the whole invoice screen as one immutable value: the loaded products and customers, the
 * draft being edited, which dialogs and sheets are open, and the last computed quote. The
 * read-only properties are worked out from the stored fields on every read, so any copy with
 * changed fields reports matching names, filtered lists and payment figures.
 */
package ir.talsarex.feature.invoice

import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.invoice.SaleQuote
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyFilter
import ir.talsarex.core.domain.party.PartySearch
import ir.talsarex.core.domain.product.PriceCheck
import ir.talsarex.core.domain.product.PriceGuard
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductFilter
import ir.talsarex.core.domain.product.ProductSearch
import java.util.UUID

/**
 * The random draftId is only drawn when no value is passed, so copy keeps the same draft identity
 * while a fresh instance starts a new one.
 */
data class InvoiceUiState(
    val loading: Boolean = true,
    val products: List<Product> = emptyList(),
    val lastPurchasePrices: Map<String, Long> = emptyMap(),
    val customers: List<Party> = emptyList(),
    val customerPickerOpen: Boolean = false,
    val customerQuery: String = "",
    val taxRateBp: Int = 0,

    val draftId: String = UUID.randomUUID().toString(),
    val customerId: String? = null,
    val lines: List<DraftLine> = emptyList(),
    val discountToman: String = "",
    val discountDialogOpen: Boolean = false,

    // Per-line discount, keyed by line index.
    val lineDiscountIndex: Int? = null,
    val lineDiscountText: String = "",

    val settlementMode: SettlementMode = SettlementMode.CASH,
    val mixedCashToman: String = "",
    val mixedCardToman: String = "",

    val addSheetOpen: Boolean = false,
    val query: String = "",
    val saving: Boolean = false,

    val quote: SaleQuote? = null,
    val newCustomerDialogOpen: Boolean = false,
    val newCustomerName: String = "",
    val newCustomerPhone: String = "",
    val newCustomerSaving: Boolean = false,
    val newCustomerNameError: Boolean = false,
    val newCustomerSaveFailed: Boolean = false,
    val draftRestored: Boolean = false,
) {
    /**
     * Null both when no customer is chosen and when the chosen id is not among the loaded
     * customers.
     */
    val customerName: String? get() = customers.firstOrNull { it.id == customerId }?.name
    val visibleCustomers: List<Party> get() = PartySearch.visible(customers, customerQuery, PartyFilter.ALL)
    /**
     * Recomputed on every read with no caching, so each access filters the full product list
     * again.
     */
    val filteredProducts: List<Product> get() = ProductSearch.visible(products, query, ProductFilter.ALL)

    fun priceCheck(line: DraftLine): PriceCheck =
        PriceGuard.check(line.unitPriceRial, lastPurchasePrices[line.productId])

    /** True when lines exist but no quote is available. */
    val quoteFailed: Boolean get() = lines.isNotEmpty() && quote == null

    /** The rate as a percentage: 950 basis points shows as 9.5. */
    val taxPercent: String get() = PersianNumbers.formatQuantity(taxRateBp * 10L)

    /** Quote total minus the mixed cash and card amounts, or null when there is no quote. */
    val mixedCreditRial: Long?
        get() {
            val t = quote?.totals ?: return null
            // Can go negative: a total of 1,000,000 with converted cash 600,000 and card 500,000
            // gives -100,000.
            return t.totalRial - mixedCashToman.toRialOrZero() - mixedCardToman.toRialOrZero()
        }
}
