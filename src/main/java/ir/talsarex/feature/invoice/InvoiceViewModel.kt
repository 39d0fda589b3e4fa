/*
 * Holds the editable state of one sale invoice and turns user edits into a priced quote and, on
 * submit, a saved sale. Every edit goes through _state.update and, when it touches lines,
 * discounts or the tax rate, through recomputed(), which asks SaleInvoiceCalculator for a fresh
 * quote. Collectors started in init feed in the catalog, the customer list and the last purchase
 * prices. Another collector mirrors each state change into a persisted draft after a debounce.
 * submit() reads the quote, builds the settlement from the chosen mode and reports the outcome as
 * one-shot InvoiceEvent values.
 */
package ir.talsarex.feature.invoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.InvoiceSettlement
import ir.talsarex.core.domain.invoice.NewSaleInvoice
import ir.talsarex.core.domain.invoice.SaleInvoiceCalculator
import ir.talsarex.core.domain.invoice.SaleLineInput
import ir.talsarex.core.domain.invoice.SalesDraft
import ir.talsarex.core.domain.invoice.SalesDraftLine
import ir.talsarex.core.domain.invoice.SalesDraftRepository
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.repository.InvoiceRepository
import ir.talsarex.core.domain.repository.PartyRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.tax.TaxRateRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel فاکتور فروش.
 *
 * جمع‌ها را [SaleInvoiceCalculator] تولید می‌کند؛ این لایه فقط متن ورودی را
 * به عدد تبدیل می‌کند.
 *
 * تخفیف به **تومان** وارد می‌شود و به ریال درون [SaleQuote]/[NewSaleInvoice]
 * تبدیل می‌شود.
 *
 * **طرف حساب فاکتور**: هر گاه بخشی از فاکتور نسیه باشد (creditRial > 0)،
 * مشتری باید انتخاب شده باشد؛ وگرنه INVOICE_CUSTOMER_REQUIRED.
 * فاکتورِ نقد/کارت بدون مشتری مجاز است.
 */
@HiltViewModel
class InvoiceViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
    private val productRepository: ProductRepository,
    private val partyRepository: PartyRepository,
    private val taxRateRepository: TaxRateRepository,
    private val salesDraftRepository: SalesDraftRepository,
) : ViewModel() {

    /**
     * Single source of truth for the screen; every mutator replaces it through update, so
     * concurrent coroutine writes are applied atomically rather than lost.
     */
    private val _state = MutableStateFlow(InvoiceUiState())
    val state: StateFlow<InvoiceUiState> = _state.asStateFlow()

    /**
     * The extra buffer lets the non-suspending tryEmit calls in submit() hand over a Failed event
     * without suspending; the coroutine branches use emit instead.
     */
    private val _events = MutableSharedFlow<InvoiceEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<InvoiceEvent> = _events.asSharedFlow()

    init {
        // آخرین قیمت‌های خرید، یک‌بار هنگام ساخت بارگذاری می‌شود.
        viewModelScope.launch {
            // Loaded once per ViewModel; later purchases do not refresh this map until a new
            // instance is created.
            val prices = productRepository.lastPurchasePrices()
            _state.update { it.copy(lastPurchasePrices = prices) }
        }
        // پیش‌نویس فروش: فاکتورِ ناتمام حفظ می‌شود؛ ذخیره دیبانس‌شده.
        viewModelScope.launch {
            // Restore runs before the autosave collector starts, so the first snapshot it sees
            // already carries the restored draft instead of the blank initial state.
            restoreDraft()
            // Transient UI flags such as open dialogs or picker queries are dropped by
            // toSalesDraft, and distinctUntilChanged then keeps those changes from triggering a
            // write; a null snapshot means there is nothing worth keeping, so the stored draft is
            // cleared.
            _state
                .map(::toSalesDraft)
                .distinctUntilChanged()
                .debounce(AUTOSAVE_DEBOUNCE_MS)
                .collect { draft ->
                    if (draft == null) salesDraftRepository.clear() else salesDraftRepository.save(draft)
                }
        }
        // کاتالوگ: جستجوی زندهٔ پنل افزودن + هم‌سانسازی قلم‌های باز سبد.
        viewModelScope.launch {
            // Each catalog emission ends loading and re-syncs basket lines with the current
            // product name, unit and stock, keeping quantities, prices and discounts as entered.
            productRepository.observeAll().collect { products ->
                _state.update { current ->
                    current.copy(
                        loading = false,
                        products = products,
                        lines = current.lines.map { line ->
                            val product = products.find { it.id == line.productId }
                            // A line whose product is no longer in the catalog keeps its data but
                            // gets stock 0, which stepQuantity treats as having no upper limit.
                            if (product == null) line.copy(stockThousandths = 0L)
                            else line.copy(
                                name = product.name,
                                unit = product.unit,
                                stockThousandths = product.stock.quantity.thousandths,
                            )
                        },
                    ).recomputed()
                }
            }
        }
        viewModelScope.launch {
            partyRepository.observeAll().collect { parties ->
                _state.update {
                    // Only non-archived customers are offered as the invoice party.
                    it.copy(customers = parties.filter { party -> party.isCustomer && !party.archived })
                }
            }
        }
        refreshTaxRate()
    }

    fun refreshTaxRate() {
        viewModelScope.launch {
            // The rate is looked up for the current time in basis points and the quote is rebuilt
            // with it; it is called again after every successful sale.
            val rate = taxRateRepository.businessRateBp(System.currentTimeMillis())
            _state.update { it.copy(taxRateBp = rate).recomputed() }
        }
    }

    // ---- انتخاب / ساخت مشتری ----
    fun onCustomerSelected(partyId: String?) = _state.update {
        // Selecting closes the picker and resets its search text; a null id removes the customer.
        it.copy(customerId = partyId, customerPickerOpen = false, customerQuery = "")
    }

    fun openCustomerPicker() = _state.update { it.copy(customerPickerOpen = true) }
    fun closeCustomerPicker() = _state.update { it.copy(customerPickerOpen = false) }
    fun onCustomerQueryChange(value: String) = _state.update { it.copy(customerQuery = value) }

    /**
     * Each opening starts from an empty form with no errors or saving flag.
     */
    fun openNewCustomer() = _state.update {
        it.copy(
            newCustomerDialogOpen = true, newCustomerName = "", newCustomerPhone = "",
            newCustomerSaving = false, newCustomerNameError = false, newCustomerSaveFailed = false,
        )
    }

    fun closeNewCustomer() = _state.update { it.copy(newCustomerDialogOpen = false) }
    /**
     * Editing the name clears both the empty-name error and the previous save failure.
     */
    fun onNewCustomerNameChange(value: String) = _state.update {
        it.copy(newCustomerName = value, newCustomerNameError = false, newCustomerSaveFailed = false)
    }
    fun onNewCustomerPhoneChange(value: String) = _state.update { it.copy(newCustomerPhone = value) }

    /**
     * ثبت مشتریِ تازه از همین دیالوگ؛ در صورت موفقیت مستقیم طرف حساب
     * فاکتور می‌شود.
     */
    fun saveNewCustomer() {
        val current = _state.value
        // Ignores repeated taps while a create call is in flight.
        if (current.newCustomerSaving) return
        val name = current.newCustomerName.trim()
        if (name.isEmpty()) {
            _state.update { it.copy(newCustomerNameError = true) } // نام خالی: خطای فیلد نام
            return
        }
        // A blank phone is stored as null rather than as an empty string.
        val phone = current.newCustomerPhone.trim().ifEmpty { null }
        _state.update { it.copy(newCustomerSaving = true) }
        viewModelScope.launch {
            when (
                val result = partyRepository.create(
                    NewParty(name = name, type = PartyType.CUSTOMER, phone = phone),
                )
            ) {
                is AppResult.Success -> _state.update {
                    // The returned id of the new party becomes the invoice customer right away;
                    // the customer list itself refreshes through the observeAll collector.
                    it.copy(
                        customerId = result.value, newCustomerDialogOpen = false,
                        newCustomerName = "", newCustomerPhone = "", newCustomerSaving = false,
                    )
                }
                is AppResult.Failure -> _state.update { it.copy(newCustomerSaving = false, newCustomerSaveFailed = true) }
            }
        }
    }

    // ---- پنل افزودن کالا ----
    fun openAddSheet() = _state.update { it.copy(addSheetOpen = true, query = "") }
    fun closeAddSheet() = _state.update { it.copy(addSheetOpen = false, query = "") }
    fun onQueryChange(value: String) = _state.update { it.copy(query = value) }

    fun addProduct(product: Product) {
        // A product with no positive sale price would produce a zero-priced line, so it is
        // silently ignored.
        if (product.salePriceRial <= 0L) return // کالای بدون قیمت فروش قابل افزودن نیست
        _state.update { current ->
            val existing = current.lines.indexOfFirst { it.productId == product.id }
            // Adding a product already in the basket raises that line by one unit (1_000
            // thousandths) instead of creating a duplicate line.
            val lines = if (existing >= 0) {
                current.lines.toMutableList().also { list ->
                    val line = list[existing]
                    list[existing] = line.copy(quantityThousandths = line.quantityThousandths + Quantity.SCALE)
                }
            } else {
                current.lines + DraftLine(
                    productId = product.id,
                    name = product.name,
                    unit = product.unit,
                    quantityThousandths = Quantity.SCALE,
                    unitPriceRial = product.salePriceRial,
                    stockThousandths = product.stock.quantity.thousandths,
                )
            }
            // Adding also closes the sheet and resets the search.
            current.copy(lines = lines, addSheetOpen = false, query = "").recomputed()
        }
    }

    // ---- سبد ----
    fun increaseQuantity(index: Int) = stepQuantity(index, Quantity.SCALE)
    fun decreaseQuantity(index: Int) = stepQuantity(index, -Quantity.SCALE)

    /**
     * The index must refer to an existing line; unlike the other index-based edits it is not
     * range-checked here. lineDiscountIndex moves down with later lines and is cleared when its
     * own line is removed.
     */
    fun removeLine(index: Int) = _state.update { current ->
        val lines = current.lines.toMutableList().also { it.removeAt(index) }
        val discountIndex = current.lineDiscountIndex?.let {
            if (it == index) null else if (it > index) it - 1 else it
        }
        current.copy(lines = lines, lineDiscountIndex = discountIndex).recomputed()
    }

    /**
     * Quantities are in thousandths of a unit. Example: quantity 1_000 with delta -1_000 gives 0,
     * raised to 1_000; quantity 2_000 with +1_000 and stock 2_500 gives 3_000, capped to 2_500;
     * with stock 0 or less no cap applies.
     */
    private fun stepQuantity(index: Int, delta: Long) = _state.update { current ->
        if (index !in current.lines.indices) return@update current
        val line = current.lines[index]
        // حداقل یک واحد؛ سقف، موجودی کالا.
        val next = (line.quantityThousandths + delta)
            .coerceAtLeast(Quantity.SCALE)
            .let { if (line.stockThousandths > 0) minOf(it, line.stockThousandths) else it }
        val lines = current.lines.toMutableList().also { it[index] = line.copy(quantityThousandths = next) }
        current.copy(lines = lines).recomputed()
    }

    // ---- تخفیف فاکتور ----
    fun openDiscountDialog() = _state.update { it.copy(discountDialogOpen = true) }
    fun closeDiscountDialog() = _state.update { it.copy(discountDialogOpen = false) }
    /**
     * The discount text stays as typed; if it cannot be parsed, recomputed sets quote to null, and
     * submit then reports INVALID_DISCOUNT.
     */
    fun onDiscountChange(value: String) = _state.update { it.copy(discountToman = value).recomputed() }
    fun clearDiscount() = _state.update { it.copy(discountToman = "", discountDialogOpen = false).recomputed() }

    // ---- تخفیف قلم ----
    fun openLineDiscount(index: Int) = _state.update { current ->
        val line = current.lines.getOrNull(index) ?: return@update current
        // The dialog remembers which line it edits and is prefilled with that line's rial discount
        // converted back to toman text.
        current.copy(lineDiscountIndex = index, lineDiscountText = line.lineDiscountRial.toTomanText())
    }

    fun onLineDiscountChange(value: String) = _state.update { current ->
        val index = current.lineDiscountIndex ?: return@update current
        if (index !in current.lines.indices) return@update current
        // Unlike the invoice discount, unparsable line-discount text becomes zero, so the quote is
        // still produced.
        val lines = current.lines.toMutableList()
            .also { it[index] = it[index].copy(lineDiscountRial = value.toRialOrZero()) }
        current.copy(lines = lines, lineDiscountText = value).recomputed()
    }

    /**
     * Zeroes the discount of the line being edited but leaves the dialog's index set;
     * closeLineDiscount clears it.
     */
    fun removeLineDiscount() = _state.update { current ->
        val index = current.lineDiscountIndex ?: return@update current
        if (index !in current.lines.indices) return@update current
        val lines = current.lines.toMutableList()
            .also { it[index] = it[index].copy(lineDiscountRial = 0L) }
        current.copy(lines = lines, lineDiscountText = "").recomputed()
    }

    fun closeLineDiscount() = _state.update { it.copy(lineDiscountIndex = null, lineDiscountText = "") }

    // ---- تسویه (نقد / کارت / ترکیبی / نسیه) از همین فاکتور ----
    fun onSettlementModeChange(mode: SettlementMode) = _state.update {
        // Leaving MIXED wipes both split amounts, so coming back to MIXED starts with an empty
        // split rather than an old one.
        it.copy(
            settlementMode = mode,
            // ورود مجدد به حالت ترکیبی، تقسیم خالی می‌خواهد نه تقسیم قدیمی.
            mixedCashToman = if (mode == SettlementMode.MIXED) it.mixedCashToman else "",
            mixedCardToman = if (mode == SettlementMode.MIXED) it.mixedCardToman else "",
        )
    }

    fun onMixedCashChange(value: String) = _state.update { it.copy(mixedCashToman = value) }
    fun onMixedCardChange(value: String) = _state.update { it.copy(mixedCardToman = value) }

    // ---- ثبت نهایی ----
    fun submit() {
        val current = _state.value
        // The saving flag blocks a second submission until the first createSale returns.
        if (current.saving) return
        val quote = current.quote
        // With no quote, the only causes are an empty basket or a discount/calculation the
        // calculator rejected, and the event code tells them apart.
        if (quote == null) {
            _events.tryEmit(
                InvoiceEvent.Failed(
                    if (current.lines.isEmpty()) ErrorCode.INVOICE_EMPTY else ErrorCode.INVALID_DISCOUNT,
                ),
            )
            return
        }
        // The settlement always sums to the quoted total, which already includes discounts and
        // tax.
        val total = quote.totals.totalRial
        val settlement = when (current.settlementMode) {
            SettlementMode.CASH -> InvoiceSettlement(cashRial = total)
            SettlementMode.CARD -> InvoiceSettlement(cardRial = total)
            SettlementMode.CREDIT -> InvoiceSettlement(creditRial = total)
            SettlementMode.MIXED -> {
                val cash = current.mixedCashToman.toRialOrZero()
                val card = current.mixedCardToman.toRialOrZero()
                // In MIXED mode whatever cash and card do not cover becomes credit. Example: total
                // 1_000_000 rial, cash 400_000, card 300_000 gives credit 300_000; cash 700_000
                // plus card 500_000 gives −200_000 and is rejected.
                val credit = total - cash - card
                if (credit < 0L) {
                    // «نقد + کارت» بیش از جمعِ فاکتور — تقسیم حالی نامتعادل است.
                    _events.tryEmit(InvoiceEvent.Failed(ErrorCode.SETTLEMENT_MISMATCH))
                    return
                }
                InvoiceSettlement(cashRial = cash, cardRial = card, creditRial = credit)
            }
        }
        // فروش نسیه بدونِ انتخاب مشتری ثبت نمی‌شود.
        if (settlement.creditRial > 0L && current.customerId == null) {
            // Any credit share, whether full CREDIT or the remainder of MIXED, needs a chosen
            // customer; pure cash or card sales may have none.
            _events.tryEmit(InvoiceEvent.Failed(ErrorCode.INVOICE_CUSTOMER_REQUIRED))
            return
        }
        // The invoice is built from the current lines and discount text, not from the quote, so
        // the repository receives the raw inputs; the date is the submit time.
        val invoice = NewSaleInvoice(
            id = current.draftId,
            occurredAtUtc = System.currentTimeMillis(),
            customerPartyId = current.customerId,
            lines = current.lines.map {
                SaleLineInput(
                    productId = it.productId,
                    quantity = Quantity(it.quantityThousandths),
                    unitPriceRial = it.unitPriceRial,
                    lineDiscountRial = it.lineDiscountRial,
                )
            },
            invoiceDiscountRial = current.discountToman.toRialOrZero(),
            settlement = settlement,
        )
        // Set before launching so a second tap sees it through the guard above.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = invoiceRepository.createSale(invoice)) {
                is AppResult.Success -> {
                    // On success the stored draft is removed first, then the state is reset with a
                    // new draft id, then Saved is emitted with the fiscal year and number.
                    salesDraftRepository.clear()
                    _state.update { it.clearDraft() }
                    _events.emit(InvoiceEvent.Saved(result.value.fiscalYear, result.value.number))
                    refreshTaxRate()
                }
                is AppResult.Failure -> {
                    // On failure the basket is kept intact so the user can retry.
                    _state.update { it.copy(saving = false) }
                    _events.emit(InvoiceEvent.Failed(result.code))
                }
            }
        }
    }

    /**
     * بازیابی پیش‌نویس ذخیره‌شده: روی state پایهٔ موجود merge می‌شود
     * (کاتالوگ/مشتری که پیشتر رسیده‌اند از دست نمی‌روند). شناسهٔ پیش‌نویس و
     * فلگ [InvoiceUiState.draftRestored] ست می‌شود.
     */
    private suspend fun restoreDraft() {
        // No stored draft, or one with nothing in it, leaves the initial state untouched.
        val draft = salesDraftRepository.load() ?: return
        if (draft.isEmpty) return
        _state.update { current ->
            current.copy(
                draftId = draft.id,
                customerId = draft.customerPartyId,
                lines = draft.lines.map {
                    DraftLine(
                        productId = it.productId,
                        name = it.name,
                        unit = it.unit,
                        quantityThousandths = it.quantityThousandths,
                        unitPriceRial = it.unitPriceRial,
                        stockThousandths = it.stockThousandths,
                        lineDiscountRial = it.lineDiscountRial,
                    )
                },
                discountToman = draft.discountRial.toTomanText(),
                settlementMode = draft.settlement.toUiMode(),
                mixedCashToman = draft.mixedCashRial.toTomanText(),
                mixedCardToman = draft.mixedCardRial.toTomanText(),
                draftRestored = true,
            ).recomputed()
        }
    }

    /**
     * تصویر قابل‌ذخیرهٔ فاکتور، یا **null** وقتی چیزی برای حفظ نیست (پاکسازی).
     * انتخابگر/دیالوگ‌های موقتی جزو پیش‌نویس نیستند.
     */
    private fun toSalesDraft(state: InvoiceUiState): SalesDraft? {
        // Amounts are stored in rial; the toman text is converted on the way in and back to text
        // by restoreDraft.
        val draft = SalesDraft(
            id = state.draftId,
            customerPartyId = state.customerId,
            lines = state.lines.map {
                SalesDraftLine(
                    productId = it.productId,
                    name = it.name,
                    unit = it.unit,
                    quantityThousandths = it.quantityThousandths,
                    unitPriceRial = it.unitPriceRial,
                    stockThousandths = it.stockThousandths,
                    lineDiscountRial = it.lineDiscountRial,
                )
            },
            discountRial = state.discountToman.toRialOrNull() ?: 0L,
            settlement = state.settlementMode.toDraftSettlement(),
            mixedCashRial = if (state.settlementMode == SettlementMode.MIXED) {
                // Split amounts are kept only while MIXED is the chosen mode; otherwise they are
                // stored as zero.
                state.mixedCashToman.toRialOrZero()
            } else 0L,
            mixedCardRial = if (state.settlementMode == SettlementMode.MIXED) {
                state.mixedCardToman.toRialOrZero()
            } else 0L,
        )
        // An empty snapshot returns null, which the autosave collector turns into a clear.
        return draft.takeIf { !it.isEmpty }
    }

    /** پس از ثبت موفق: فاکتور تازه با شناسهٔ تازهٔ پیش‌نویس. */
    private fun InvoiceUiState.clearDraft(): InvoiceUiState = copy(
        draftId = UUID.randomUUID().toString(),
        customerId = null,
        lines = emptyList(),
        discountToman = "",
        discountDialogOpen = false,
        lineDiscountIndex = null,
        lineDiscountText = "",
        settlementMode = SettlementMode.CASH,
        mixedCashToman = "",
        mixedCardToman = "",
        addSheetOpen = false,
        query = "",
        saving = false,
        quote = null,
        draftRestored = false,
    )

    /** بازمحاسبهٔ خنثیِ فاکتور پس از هر تغییر (خطای UI تولید نمی‌کند). */
    private fun InvoiceUiState.recomputed(): InvoiceUiState {
        // Recalculation never raises UI errors: an empty basket or unparsable discount simply
        // leaves no quote.
        if (lines.isEmpty()) return copy(quote = null)
        // Here unparsable discount text yields no quote, while toSalesDraft stores such text as a
        // zero discount.
        val discountRial = discountToman.toRialOrNull() ?: return copy(quote = null)
        // The calculator gets the same line inputs that submit later sends, so the displayed
        // totals match what is saved.
        val result = SaleInvoiceCalculator.quote(
            lines = lines.map {
                SaleLineInput(
                    productId = it.productId,
                    quantity = Quantity(it.quantityThousandths),
                    unitPriceRial = it.unitPriceRial,
                    lineDiscountRial = it.lineDiscountRial,
                )
            },
            invoiceDiscountRial = discountRial,
            taxRateBp = taxRateBp,
        )
        // A calculator Failure is also reduced to a null quote; submit reports that as
        // INVALID_DISCOUNT when lines exist.
        return copy(quote = (result as? AppResult.Success)?.value)
    }

    /**
     * Autosave waits for 500 ms without further changes before writing, so fast typing produces
     * one write.
     */
    private companion object {
        /** تأخیر ذخیرهٔ خودکار پیش‌نویس (میلی‌ثانیه). */
        const val AUTOSAVE_DEBOUNCE_MS = 500L
    }
}
