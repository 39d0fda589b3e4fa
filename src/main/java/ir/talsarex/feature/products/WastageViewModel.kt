/*
 * Keeps the wastage form in one StateFlow and reports one-off save outcomes through a SharedFlow
 * of events. On creation it keeps the product list in state and loads recent wastage entries. The
 * picker, query, quantity and reason setters only edit state. submit checks the form and builds a
 * NewWastage from one state snapshot, using the saving flag to block a second submit. On success
 * it resets the form and reloads the recent list; on failure it emits the error code and leaves
 * the form as it was.
 */
package ir.talsarex.feature.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.inventory.NewWastage
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.product.Product
import ir.talsarex.core.domain.repository.ProductRepository
import ir.talsarex.core.domain.repository.WastageRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Backs the wastage screen: the product is picked from a search picker and the entered
 * quantity is recorded as spoiled or scrapped stock rather than as a sale.
 */
@HiltViewModel
class WastageViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val wastageRepository: WastageRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(WastageUiState())
    val state: StateFlow<WastageUiState> = _state.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost; the buffer lets up to 8
     * events wait for a slow collector before emit suspends.
     */
    private val _events = MutableSharedFlow<WastageEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<WastageEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            // This collection runs for the whole viewModelScope lifetime, and every new list
            // emitted by the repository replaces the products in state.
            productRepository.observeAll().collect { products ->
                // The first product list also ends the initial loading state.
                _state.update { it.copy(loading = false, products = products) }
            }
        }
        loadRecent()
    }

    fun loadRecent() {
        viewModelScope.launch {
            // Any exception from recent() becomes an empty list, so a failed reload replaces
            // previously shown entries with nothing.
            val recent = runCatching { wastageRepository.recent() }.getOrDefault(emptyList())
            _state.update { it.copy(recent = recent) }
        }
    }

    /**
     * Both opening and closing reset the query, so each search starts from an empty filter.
     */
    fun openPicker() = _state.update { it.copy(pickerOpen = true, query = "") }
    fun closePicker() = _state.update { it.copy(pickerOpen = false, query = "") }
    fun onQueryChange(value: String) = _state.update { it.copy(query = value) }

    fun selectProduct(product: Product) =
        _state.update { it.copy(productId = product.id, pickerOpen = false, query = "") }

    /**
     * Entering a new quantity clears any "quantity required" error from a previous submit.
     */
    fun onQuantityChange(value: String) =
        _state.update { it.copy(quantityText = value, quantityError = false) }
    fun onReasonChange(value: String) = _state.update { it.copy(reason = value) }

    fun submit() {
        val s = _state.value
        // saving stays true from here until the repository returns, so repeated taps while a write
        // is in flight are dropped.
        if (s.saving) return
        val productId = s.productId ?: return
        // A missing product is ignored silently; a missing quantity gets its own inline error.
        val qty = s.quantityThousandths
        if (qty == null) {
            _state.update { it.copy(quantityError = true) }
            return
        }
        // Every field comes from the snapshot s read at the start, so edits made after this point
        // do not reach this draft.
        val draft = NewWastage(
            id = s.wastageId,
            productId = productId,
            quantity = Quantity(qty),
            occurredAtUtc = System.currentTimeMillis(),
            reason = s.reason,
        )
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = wastageRepository.create(draft)) {
                is AppResult.Success -> {
                    // Reset for the next entry. A fresh draft id is minted only after a
                    // successful write, so a retry after a failure reuses the same id.
                    _state.update {
                        it.copy(
                            productId = null,
                            quantityText = "",
                            reason = "",
                            saving = false,
                            wastageId = UUID.randomUUID().toString(),
                        )
                    }
                    // The event is emitted after the form is cleared, so a collector reacting to
                    // Saved already sees the empty form.
                    _events.emit(WastageEvent.Saved(result.value.number))
                    loadRecent()
                }
                is AppResult.Failure -> {
                    // Every field, wastageId included, is kept, so resubmitting sends the same
                    // draft again.
                    _state.update { it.copy(saving = false) }
                    _events.emit(WastageEvent.Failed(result.code))
                }
            }
        }
    }
}
