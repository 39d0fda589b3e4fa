/*
 * Display helpers for the products screen: a Jalali expiry formatter and a state extension that
 * rebuilds the visible list from the full list.
 *
 * Runs the products screen. At construction, two coroutines start: one reads the stored role once,
 * and one collects the repository's product list. A single StateFlow holds the catalogue, the open
 * form and any pending archive confirmation. Each change to query, filter or products goes through
 * recomputed(). One-shot outcomes travel on a separate buffered SharedFlow. A form is opened by
 * startCreate or startEdit and changed through small setters. It is submitted by save, which
 * validates the text, converts toman to rial and writes through the repository.
 */
package ir.talsarex.feature.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.product.NewProduct
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.product.ProductEdit
import ir.talsarex.core.domain.product.ProductFilter
import ir.talsarex.core.domain.product.ProductSearch
import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.security.AppRole
import ir.talsarex.core.domain.security.RoleSetting
import javax.inject.Inject
import kotlin.text.padStart
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Formats a product expiry, given as UTC epoch millis, as a zero-padded Jalali date in
 * Persian digits like `۱۴۰۵/۰۲/۰۱` for display.
 */
fun expiryLabel(epochMillisUtc: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(epochMillisUtc)
    // Padding to two digits turns month 2 and day 1 into 02 and 01, so year 1405 gives 1405/02/01
    // before the digits are converted.
    val month = date.month.toString().padStart(2, '0')
    val day = date.day.toString().padStart(2, '0')
    return PersianNumbers.toPersianDigits("${date.year}/$month/$day")
}

/** Recomputes [ProductsUiState.visibleProducts] from [ProductsUiState.allProducts], the search query and the filter. */
internal fun ProductsUiState.recomputed(): ProductsUiState =
    copy(visibleProducts = ProductSearch.visible(allProducts, query, filter))

/**
 * ViewModel for the products screen.
 *
 * Two independent concerns live here:
 * - the **catalogue** — observed from [ProductRepository.observeAll] and filtered in memory, so
 *   typing in search re-filters without going back to the repository;
 * - the **form** — held as state on this screen rather than as its own route.
 *
 * Money is entered, typed and rendered in TÔMAN. The rial conversion happens on the way into
 * the repository.
 */
@HiltViewModel
class ProductsViewModel @Inject constructor(
    private val repository: ProductRepository,
    private val appMetaRepository: AppMetaRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ProductsUiState())
    val state: StateFlow<ProductsUiState> = _state.asStateFlow()

    /**
     * Events are not replayed. The buffer of eight lets emit return without suspending while
     * collectors catch up, but an event emitted with no collector attached is dropped.
     */
    private val _events = MutableSharedFlow<ProductsEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<ProductsEvent> = _events.asSharedFlow()

    /** Counts forms opened, so a save only closes the form it was started from. */
    private var formGeneration = 0L

    init {
        // The role is read once, when the screen opens.
        viewModelScope.launch {
            // The role is looked up under the key "app_role". isSeller becomes true only when the
            // stored value reads as SELLER, and it is never refreshed afterwards.
            val role = RoleSetting.read(appMetaRepository.value("app_role"))
            _state.update { it.copy(isSeller = role == AppRole.SELLER) }
        }
        viewModelScope.launch {
            // Each emission replaces the whole product list and clears loading. Collection lasts
            // as long as viewModelScope.
            repository.observeAll().collect { products ->
                _state.update { it.copy(loading = false, allProducts = products).recomputed() }
            }
        }
    }

    // region - Catalogue

    fun onQueryChange(value: String) {
        // Filtering by query happens on the in-memory list, with no repository call.
        _state.update { it.copy(query = value).recomputed() }
    }

    fun onFilterChange(filter: ProductFilter) {
        _state.update { it.copy(filter = filter).recomputed() }
    }

    // endregion

    // region - Form lifecycle

    fun startCreate(defaultUnit: String) {
        // Any form already open is replaced and its edits are lost. Only the unit is prefilled.
        formGeneration++
        _state.update { it.copy(form = ProductFormState(unit = defaultUnit)) }
    }

    fun startEdit(product: Product) {
        // Prices are shown in toman. Minimum stock is shown as whole units by integer division of
        // its thousandths, so 2500 thousandths appear as "2" and the fraction is lost on the next save.
        // A missing expiry shows as an empty field.
        formGeneration++
        _state.update {
            it.copy(
                form = ProductFormState(
                    id = product.id,
                    name = product.name,
                    code = product.code.orEmpty(),
                    barcode = product.barcode.orEmpty(),
                    unit = product.unit,
                    isService = product.isService,
                    purchaseToman = PersianNumbers.rialToToman(product.purchasePriceRial).toString(),
                    saleToman = PersianNumbers.rialToToman(product.salePriceRial).toString(),
                    minStock = (product.minStockQuantity.thousandths / Quantity.SCALE).toString(),
                    expiry = product.expiryAtUtc?.let(::expiryLabel).orEmpty(),
                ),
            )
        }
    }

    fun closeForm() {
        // Closing discards the form without saving, even while a save is running.
        _state.update { it.copy(form = null) }
    }

    /**
     * Each setter clears only its own error flag. Purchase, sale and minimum stock share
     * amountError, so editing any one of them clears it for all three.
     */
    fun onNameChange(value: String) = editForm { it.copy(name = value, nameError = false) }
    fun onCodeChange(value: String) = editForm { it.copy(code = value) }
    fun onBarcodeChange(value: String) = editForm { it.copy(barcode = value) }
    fun onUnitChange(value: String) = editForm { it.copy(unit = value, unitError = false) }
    fun onPurchaseChange(value: String) = editForm { it.copy(purchaseToman = value, amountError = false) }
    fun onSaleChange(value: String) = editForm { it.copy(saleToman = value, amountError = false) }
    fun onMinStockChange(value: String) = editForm { it.copy(minStock = value, amountError = false) }
    fun onExpiryChange(value: String) = editForm { it.copy(expiry = value, expiryError = false) }

    fun onServiceChange(value: Boolean) = editForm { it.copy(isService = value) }

    /** Validates and submits the open form. */
    fun save() {
        // The saving flag stops a second submit while a repository call is still running.
        val form = _state.value.form ?: return
        if (form.saving) return

        val name = form.name.trim()
        val unit = form.unit.trim()
        // Checks run in order: name, unit, amounts, expiry. Only the first failure is flagged
        // before returning, so later errors show on the next attempt.
        if (name.isEmpty()) {
            editForm { it.copy(nameError = true) }
            return
        }
        if (unit.isEmpty()) {
            editForm { it.copy(unitError = true) }
            return
        }

        val purchaseRial = form.purchaseToman.parseToman()?.toRial()
        val saleRial = form.saleToman.parseToman()?.toRial()
        // Minimum stock reuses the toman parser only for whole-number parsing. Blank reads as 0.
        val minStock = form.minStock.parseToman()
        // A number that is non-numeric or too large to convert is rejected the same way.
        if (purchaseRial == null || saleRial == null || minStock == null || minStock > Long.MAX_VALUE / Quantity.SCALE) {
            // The minStock cap keeps its value in thousandths within a Long.
            markAmountError()
            return
        }

        // Blank means no expiry. Text that JalaliDate cannot parse sets expiryError and stops the
        // save, and saving stays false.
        val expiryAtUtc = if (form.expiry.isBlank()) {
            null
        } else {
            val expiry = JalaliDate.parse(form.expiry)
            if (expiry == null) {
                editForm { it.copy(expiryError = true) }
                return
            }
            JalaliDate.toEpochMillisUtc(expiry)
        }

        // Blank or whitespace-only code and barcode are stored as null rather than as empty text.
        val code = form.code.trim().ifEmpty { null }
        val barcode = form.barcode.trim().ifEmpty { null }
        // These values are captured before launching. The coroutine then uses this validated
        // snapshot even if the form is edited or closed while the call runs.
        val createsNew = form.isNew
        val editedService = form.isService
        val generation = formGeneration
        // All error flags are cleared together with setting saving, so the UI locks the form
        // before the repository call starts.
        editForm {
            it.copy(
                expiryError = false,
                nameError = false,
                unitError = false,
                amountError = false,
                saving = true,
            )
        }

        viewModelScope.launch {
            // For a service, minimum stock is forced to zero and expiry to null. The typed values
            // were still validated above, so a bad amount blocks saving a service too.
            val result = if (createsNew) {
                repository.create(
                    NewProduct(
                        name = name,
                        unit = unit,
                        code = code,
                        barcode = barcode,
                        purchasePriceRial = purchaseRial,
                        salePriceRial = saleRial,
                        minStockQuantity = if (editedService) Quantity(0L) else Quantity.ofWhole(minStock),
                        expiryAtUtc = if (editedService) null else expiryAtUtc,
                        isService = editedService,
                    ),
                )
            } else {
                // Edits go to the id that startEdit copied from the product.
                repository.update(
                    id = form.id!!,
                    edit = ProductEdit(
                        name = name,
                        unit = unit,
                        code = code,
                        barcode = barcode,
                        purchasePriceRial = purchaseRial,
                        salePriceRial = saleRial,
                        minStockQuantity = if (editedService) Quantity(0L) else Quantity.ofWhole(minStock),
                        expiryAtUtc = if (editedService) null else expiryAtUtc,
                        isService = editedService,
                    ),
                )
            }
            when (result) {
                is AppResult.Success -> {
                    // The form is closed before the event is emitted, so a collector reacting to
                    // the event already sees no form.
                    _state.update { if (generation == formGeneration) it.copy(form = null) else it }
                    _events.emit(if (createsNew) ProductsEvent.Created else ProductsEvent.Updated)
                }
                is AppResult.Failure -> {
                    // On failure the form stays open with everything the user typed. Resetting
                    // saving allows a retry, and the event carries the repository's error code.
                    editForm { it.copy(saving = false) }
                    _events.emit(ProductsEvent.Failed(result.code))
                }
            }
        }
    }

    // endregion

    // region - Archiving

    /**
     * Asks for confirmation when the product still has stock; otherwise archives it at once.
     */
    fun requestArchive(product: Product) {
        // Any positive stock, even 1 thousandth, asks for confirmation. Zero stock archives at once.
        if (product.stock.quantity.thousandths > 0L) {
            _state.update { it.copy(archiveCandidate = product) }
        } else {
            setArchived(product.id, archived = true)
        }
    }

    fun confirmArchive() {
        // The candidate is cleared before the call, so the dialog closes without waiting for the
        // result.
        val product = _state.value.archiveCandidate ?: return
        _state.update { it.copy(archiveCandidate = null) }
        setArchived(product.id, archived = true)
    }

    fun dismissArchive() {
        _state.update { it.copy(archiveCandidate = null) }
    }

    fun restore(product: Product) {
        setArchived(product.id, archived = false)
    }

    /**
     * Archiving and restoring leave the state untouched. The outcome is reported only as an event.
     */
    private fun setArchived(id: String, archived: Boolean) {
        viewModelScope.launch {
            when (val result = repository.setArchived(id, archived)) {
                is AppResult.Success -> _events.emit(
                    if (archived) ProductsEvent.Archived else ProductsEvent.Restored,
                )
                is AppResult.Failure -> _events.emit(ProductsEvent.Failed(result.code))
            }
        }
    }

    // endregion

    private fun editForm(transform: (ProductFormState) -> ProductFormState) {
        // With no form open, the state is returned unchanged, so setters called after closeForm do
        // nothing.
        _state.update { state -> state.form?.let { state.copy(form = transform(it)) } ?: state }
    }

    private fun markAmountError() {
        editForm { it.copy(amountError = true) }
    }

    /**
     * Parses a Persian-typed whole-number field. A blank field reads as zero; otherwise the
     * result is `null` when the text cannot be parsed.
     */
    private fun String.parseToman(): Long? {
        // A blank field reads as zero, so an empty price or minimum stock saves as 0 rather than
        // as an error.
        if (isBlank()) return 0L
        // A null result here becomes amountError in save.
        return PersianNumbers.parseWhole(this)
    }

    /**
     * Converts toman to rial, or `null` when the conversion fails.
     */
    private fun Long.toRial(): Long? = runCatching { PersianNumbers.tomanToRial(this) }.getOrNull()
}
