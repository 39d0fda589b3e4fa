/*
 * Holds the editable state of a purchase invoice as one immutable PurchaseUiState in a StateFlow,
 * and sends one-off outcomes through a SharedFlow of PurchaseEvent. Every editing method replaces
 * the state inside _state.update and, where totals can change, passes the copy through recomputed,
 * which rebuilds a NewPurchaseInvoice from the text fields and asks PurchaseInvoiceCalculator for
 * a quote. Background collectors started in init keep the product list, supplier list and tax rate
 * current, restore a stored draft and autosave later edits. submit checks the quote and payment,
 * sets the saving flag, calls PurchaseRepository.create and either clears the form or clears the
 * flag and reports the error code.
 *
 * Helpers that convert between typed toman text and rial amounts, and that label dates and
 * document numbers in Persian digits.
 */
package ir.talsarex.feature.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.purchase.NewPurchaseInvoice
import ir.talsarex.core.domain.purchase.PurchaseDraft
import ir.talsarex.core.domain.purchase.PurchaseDraftLine
import ir.talsarex.core.domain.purchase.PurchaseDraftRepository
import ir.talsarex.core.domain.purchase.PurchaseInvoiceCalculator
import ir.talsarex.core.domain.purchase.PurchaseLineInput
import ir.talsarex.core.domain.repository.PartyRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.PurchaseRepository
import ir.talsarex.core.domain.tax.TaxRateRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject

/** Parse toman text → rial: 0 for blank, `null` on malformed text or when the
 *  conversion fails. */
fun String.toRialOrNull(): Long? {
    if (isBlank()) return 0L
    val toman = PersianNumbers.parseWhole(this) ?: return null
    return runCatching { PersianNumbers.tomanToRial(toman) }.getOrNull()
}

/**
 * Zero renders as empty text, the reverse of `toRialOrNull` reading blank text as 0.
 */
fun Long.toTomanText(): String = if (this == 0L) "" else PersianNumbers.rialToToman(this).toString()

/** Jalali `yyyy/MM/dd` label of `occurredAtUtc`, in Persian digits. */
fun purchaseDateLabel(occurredAtUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(occurredAtUtc)
    val month = date.month.toString().padStart(2, '0')
    val day = date.day.toString().padStart(2, '0')
    return PersianNumbers.toPersianDigits("${date.year}/$month/$day")
}

/**
 * The number is zero-padded to at least four digits, so 7 becomes 0007.
 */
fun documentNumberLabel(number: Long): String =
    PersianNumbers.toPersianDigits(number.toString().padStart(4, '0'))

/**
 * The single source of truth for purchase-invoice capture. Every
 * relevant field change recomputes the quote synchronously, a stream
 * mirrors name/unit/stock into the lines, and submit is a single-shot tap.
 */
@HiltViewModel
class PurchaseViewModel @Inject constructor(
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val partyRepository: PartyRepository,
    private val taxRateRepository: TaxRateRepository,
    internal val purchaseDraftRepository: PurchaseDraftRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PurchaseUiState())
    val state: StateFlow<PurchaseUiState> = _state.asStateFlow()

    /**
     * With no replay, events emitted while nothing collects are lost; the eight extra buffer slots
     * let submit call tryEmit from non-suspending code without it failing while collectors fall
     * behind.
     */
    private val _events = MutableSharedFlow<PurchaseEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<PurchaseEvent> = _events.asSharedFlow()

    init {
        // Mirror the catalogue into the cart (name/unit/stock may change
        // while the purchase is being captured).
        viewModelScope.launch {
            // Every catalogue emission rewrites each line's name, unit and stock from the matching
            // product; a line whose product is missing keeps its last name and unit, but its stock
            // is shown as zero. The first emission also turns loading off.
            productRepository.observeAll().collect { products ->
                _state.update { uiState ->
                    val lines = uiState.lines.map { line ->
                        products.find { it.id == line.productId }?.let { product ->
                            line.copy(
                                name = product.name,
                                unit = product.unit,
                                stockThousandths = product.stock.quantity.thousandths,
                            )
                        } ?: line.copy(stockThousandths = 0L)
                    }
                    recomputed(uiState.copy(loading = false, products = products, lines = lines))
                }
            }
        }
        viewModelScope.launch {
            // Only parties flagged as suppliers and not archived can be picked, so an archived
            // supplier drops out of the list while it is being chosen.
            partyRepository.observeAll().collect { parties ->
                _state.update { uiState ->
                    uiState.copy(
                        suppliers = parties.filter { it.isSupplier && !it.archived },
                    )
                }
            }
        }
        // Launched asynchronously, so until the rate arrives the quote is computed with the
        // taxRateBp default from PurchaseUiState.
        refreshTaxRate()

        // Restore a saved draft, then autosave with debounce.
        viewModelScope.launch { restoreDraft() }
        viewModelScope.launch {
            // Skip the initial emission so loading a draft doesn't
            // rewrite it; save with a short debounce so rapid edits
            // coalesce into one write.
            _state.drop(1).debounce(500L).collect { uiState ->
                if (uiState.saving) return@collect
                // Autosave is skipped while saving is true, so a draft is not written while the
                // invoice is being submitted.
                val draft = uiState.toDraft()
                if (draft.isEmpty()) purchaseDraftRepository.clear()
                else purchaseDraftRepository.save(draft)
            }
        }
    }

    private suspend fun restoreDraft() {
        // A failing load is treated like having no draft, so the form starts blank instead of
        // crashing.
        val draft = runCatching { purchaseDraftRepository.load() }.getOrNull() ?: return
        if (draft.isEmpty()) return
        // Query, picker flags, products and tax rate are left as they are, and the quote is
        // rebuilt from the restored text fields.
        _state.update { uiState ->
            recomputed(
                uiState.copy(
                    invoiceId = draft.id,
                    supplierId = draft.supplierId,
                    lines = draft.lines.map { line ->
                        PurchaseLineDraft(
                            productId = line.productId,
                            name = line.name,
                            unit = line.unit,
                            quantityText = line.quantityText,
                            priceTomanText = line.priceTomanText,
                            stockThousandths = line.stockThousandths,
                            lineDiscountTomanText = line.lineDiscountTomanText,
                        )
                    },
                    discountToman = draft.discountToman,
                    taxRecoverable = draft.taxRecoverable,
                    paymentMode = PurchasePaymentMode.entries
                        .firstOrNull { it.name == draft.paymentMode }
                        ?: PurchasePaymentMode.CASH,
                    customPaidToman = draft.customPaidToman,
                    // query / pickers stay reset — they're transient UI.
                ),
            )
        }
    }

    /** Reloads the currently effective business tax rate in basis points. */
    fun refreshTaxRate() {
        viewModelScope.launch {
            // The rate is looked up for the current time in basis points before the quote is
            // recomputed with it.
            val rate = taxRateRepository.businessRateBp(System.currentTimeMillis())
            _state.update { uiState -> recomputed(uiState.copy(taxRateBp = rate)) }
        }
    }

    /**
     * Passing null clears the supplier, and the quote is recomputed because the supplier id goes
     * into the invoice.
     */
    fun onSupplierSelected(partyId: String?) = _state.update { uiState ->
        recomputed(uiState.copy(supplierPickerOpen = false, supplierQuery = "", supplierId = partyId))
    }
    fun openSupplierPicker() = _state.update { it.copy(supplierPickerOpen = true) }
    fun closeSupplierPicker() = _state.update { it.copy(supplierPickerOpen = false) }
    fun onSupplierQueryChange(value: String) = _state.update { it.copy(supplierQuery = value) }

    fun openAddSheet() = _state.update { it.copy(addSheetOpen = true, query = "") }
    fun closeAddSheet() = _state.update { it.copy(addSheetOpen = false, query = "") }
    fun onQueryChange(value: String) = _state.update { it.copy(query = value) }

    /** Adds a line for [product]; if a line for it already exists, only
     *  the add sheet is closed. */
    fun addProduct(product: Product) = _state.update { uiState ->
        val existing = uiState.lines.indexOfFirst { it.productId == product.id }
        // A product that is already on the invoice is not added a second time and its quantity
        // does not change.
        if (existing >= 0) {
            uiState.copy(addSheetOpen = false, query = "")
        } else {
            // The price field starts from the product's stored purchase price, converted to toman
            // text, so it can be accepted as it is.
            recomputed(
                uiState.copy(
                    lines = uiState.lines + PurchaseLineDraft(
                        productId = product.id,
                        name = product.name,
                        unit = product.unit,
                        quantityText = "\u06f1",
                        priceTomanText = product.purchasePriceRial.toTomanText(), // default the last purchase price
                        stockThousandths = product.stock.quantity.thousandths,
                    ),
                    addSheetOpen = false,
                    query = "",
                ),
            )
        }
    }

    /**
     * An out-of-range index leaves the state unchanged. This can happen if a line is removed
     * before a pending UI callback arrives.
     */
    fun onQuantityChange(index: Int, value: String) = _state.update { uiState ->
        if (index !in uiState.lines.indices) uiState else {
            val lines = uiState.lines.toMutableList()
            lines[index] = lines[index].copy(quantityText = value)
            recomputed(uiState.copy(lines = lines))
        }
    }

    fun onPriceChange(index: Int, value: String) = _state.update { uiState ->
        if (index !in uiState.lines.indices) uiState else {
            val lines = uiState.lines.toMutableList()
            lines[index] = lines[index].copy(priceTomanText = value)
            recomputed(uiState.copy(lines = lines))
        }
    }

    /**
     * Removing a line moves later lines down, so lineDiscountIndex moves down with them and is
     * cleared when its own line is removed.
     */
    fun removeLine(index: Int) = _state.update { uiState ->
        if (index !in uiState.lines.indices) uiState else {
            val lines = uiState.lines.toMutableList()
            lines.removeAt(index)
            val discountIndex = uiState.lineDiscountIndex?.let {
                if (it == index) null else if (it > index) it - 1 else it
            }
            recomputed(uiState.copy(lines = lines, lineDiscountIndex = discountIndex))
        }
    }

    fun onDiscountChange(value: String) = _state.update { recomputed(it.copy(discountToman = value)) }

    fun openLineDiscount(index: Int) = _state.update {
        if (index in it.lines.indices) it.copy(lineDiscountIndex = index) else it
    }

    fun closeLineDiscount() = _state.update { it.copy(lineDiscountIndex = null) }

    fun onLineDiscountChange(index: Int, value: String) = _state.update { uiState ->
        if (index !in uiState.lines.indices) uiState else {
            val lines = uiState.lines.toMutableList()
            lines[index] = lines[index].copy(lineDiscountTomanText = value)
            recomputed(uiState.copy(lines = lines))
        }
    }

    fun onTaxRecoverableChange(value: Boolean) =
        _state.update { recomputed(it.copy(taxRecoverable = value)) }

    /**
     * Leaving CUSTOM discards the typed paid amount, while choosing CUSTOM again keeps whatever
     * text is still stored.
     */
    fun onPaymentModeChange(mode: PurchasePaymentMode) = _state.update { uiState ->
        recomputed(
            uiState.copy(
                paymentMode = mode,
                customPaidToman = if (mode == PurchasePaymentMode.CUSTOM) {
                    uiState.customPaidToman
                } else {
                    ""
                },
            ),
        )
    }

    fun onCustomPaidChange(value: String) =
        _state.update { recomputed(it.copy(customPaidToman = value)) }

    fun submit() {
        val uiState = _state.value
        // The flag is set before the coroutine starts, so a second tap during the repository call
        // returns here.
        if (uiState.saving) return // single-shot
        val quote = uiState.quote
        // A null quote means there are no lines, a field cannot be parsed, or the calculator
        // refused the invoice. Only the empty case gets its own error code.
        if (quote == null) {
            _events.tryEmit(
                PurchaseEvent.Failed(
                    if (uiState.lines.isEmpty()) ErrorCode.INVOICE_EMPTY else ErrorCode.INVALID_AMOUNT,
                ),
            )
            return
        }
        val paidRial = uiState.paidRial
        // The paid amount must be known and must not exceed the total.
        if (paidRial == null || paidRial > quote.totals.totalRial) {
            _events.tryEmit(PurchaseEvent.Failed(ErrorCode.SETTLEMENT_MISMATCH))
            return
        }
        // Credit needs a counterparty. For example, with a total of 1,000,000 rial and 400,000
        // paid and no supplier, submit stops with PURCHASE_SUPPLIER_REQUIRED.
        if (paidRial < quote.totals.totalRial && uiState.supplierId == null) {
            _events.tryEmit(PurchaseEvent.Failed(ErrorCode.PURCHASE_SUPPLIER_REQUIRED))
            return
        }
        // Unparseable line fields must not slip through.
        val invoice = NewPurchaseInvoice(
            id = uiState.invoiceId,
            occurredAtUtc = System.currentTimeMillis(),
            supplierPartyId = uiState.supplierId,
            lines = uiState.lines.map { line ->
                PurchaseLineInput(
                    productId = line.productId,
                    quantity = Quantity(line.quantityThousandths ?: return),
                    unitPriceRial = line.unitPriceRial ?: return,
                    lineDiscountRial = line.lineDiscountRial ?: return,
                )
            },
            invoiceDiscountRial = uiState.discountToman.toRialOrNull() ?: 0L,
            taxRecoverable = uiState.taxRecoverable,
            paidRial = paidRial,
        )
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            // The invoice id is reused from the state, so the same id is sent again if the user
            // retries after a failure.
            when (val result = purchaseRepository.create(invoice)) {
                is AppResult.Success -> {
                    // The form is cleared before Saved is emitted, so the next entry starts with a
                    // new invoice id. The tax rate is then reloaded because the effective rate may
                    // have changed.
                    _state.update { it.cleared() }
                    _events.emit(
                        PurchaseEvent.Saved(
                            fiscalYear = result.value.fiscalYear,
                            number = result.value.number,
                        ),
                    )
                    refreshTaxRate()
                }
                is AppResult.Failure -> {
                    // Clearing saving allows a retry and lets autosave resume with the unchanged
                    // lines.
                    _state.update { it.copy(saving = false) }
                    _events.emit(PurchaseEvent.Failed(result.code))
                }
            }
        }
    }

    /**
     * Supplier picker state, products, suppliers and taxRateBp are kept. Tax recoverability is set
     * back to true and payment back to CASH.
     */
    private fun PurchaseUiState.cleared(): PurchaseUiState = copy(
        // A fresh invoice id for the next entry.
        invoiceId = UUID.randomUUID().toString(),
        supplierId = null,
        lines = emptyList(),
        discountToman = "",
        taxRecoverable = true,
        paymentMode = PurchasePaymentMode.CASH,
        customPaidToman = "",
        addSheetOpen = false,
        query = "",
        saving = false,
        quote = null,
        lineDiscountIndex = null,
    )

    /**
     * Recomputes the draft quote from the UI state. Null while a field
     * is unparseable (e.g. mid-typing) or the calculator declines the
     * invoice.
     *
     * The pure [PurchaseInvoiceCalculator] receives the business tax
     * rate; the header toggle decides whether it is recoverable.
     */
    private fun recomputed(uiState: PurchaseUiState): PurchaseUiState {
        // The return statements inside map are non-local, because map is inline. Any line field
        // that cannot be parsed ends the whole rebuild with a null quote, for example a quantity
        // such as "abc" while it is being typed.
        if (uiState.lines.isEmpty()) return uiState.copy(quote = null)
        val invoice = NewPurchaseInvoice(
            id = uiState.invoiceId,
            occurredAtUtc = System.currentTimeMillis(),
            supplierPartyId = uiState.supplierId,
            lines = uiState.lines.map { line ->
                PurchaseLineInput(
                    productId = line.productId,
                    quantity = Quantity(line.quantityThousandths ?: return uiState.copy(quote = null)),
                    unitPriceRial = line.unitPriceRial ?: return uiState.copy(quote = null),
                    lineDiscountRial = line.lineDiscountRial ?: return uiState.copy(quote = null),
                )
            },
            invoiceDiscountRial = uiState.discountToman.toRialOrNull() ?: return uiState.copy(quote = null),
            taxRecoverable = uiState.taxRecoverable,
            paidRial = if (uiState.paymentMode == PurchasePaymentMode.CUSTOM) {
                // Modes other than CUSTOM quote with zero paid, so the quote's totals do not
                // depend on those modes.
                uiState.customPaidToman.toRialOrNull() ?: return uiState.copy(quote = null)
            } else {
                0L
            },
        )
        // A calculator failure is turned into a null quote rather than an error, and submit later
        // reports it as INVALID_AMOUNT.
        val quote = (PurchaseInvoiceCalculator.quote(invoice, uiState.taxRateBp) as? AppResult.Success)
            ?.value
        return uiState.copy(quote = quote)
    }

    /** Freezes the UI state into its serializable draft image. */
    private fun PurchaseUiState.toDraft(): PurchaseDraft = PurchaseDraft(
        id = invoiceId,
        supplierId = supplierId,
        lines = lines.map { line ->
            PurchaseDraftLine(
                productId = line.productId,
                name = line.name,
                unit = line.unit,
                quantityText = line.quantityText,
                priceTomanText = line.priceTomanText,
                stockThousandths = line.stockThousandths,
                lineDiscountTomanText = line.lineDiscountTomanText,
            )
        },
        discountToman = discountToman,
        taxRecoverable = taxRecoverable,
        paymentMode = paymentMode.name,
        customPaidToman = customPaidToman,
    )
}
