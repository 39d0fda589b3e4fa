/*
 * Drives the sale-return screen. Recent sales load at construction, and open fetches a sale's
 * returnable lines into the shared SaleReturnUiState. The per-line edit methods replace one draft
 * at a time. submit turns the drafts that have quantities into a NewSaleReturn, marks the state as
 * saving and calls the repository. Outcomes go out as one-shot events: a failure keeps the draft
 * for another try, while a success clears it and reloads the list.
 */
package ir.talsarex.feature.invoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.invoice.NewSaleReturn
import ir.talsarex.core.domain.invoice.SaleReturnLineInput
import ir.talsarex.core.domain.repository.SaleReturnRepository
import ir.talsarex.core.domain.repository.SaleSummary
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID
import javax.inject.Inject

@HiltViewModel
class SaleReturnViewModel @Inject constructor(
    private val saleReturnRepository: SaleReturnRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(SaleReturnUiState())
    val state: StateFlow<SaleReturnUiState> = _state.asStateFlow()

    /**
     * There is no replay, so events are not kept for collectors that subscribe later. The extra
     * buffer lets the non-suspending tryEmit in submit queue up to eight events for slow
     * collectors; tryEmit fails only once that buffer is full.
     */
    private val _events = MutableSharedFlow<SaleReturnEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<SaleReturnEvent> = _events.asSharedFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // A failing repository call falls back to an empty list, so loading still ends as
            // false and the screen shows no sales instead of spinning.
            val sales = runCatching { saleReturnRepository.recentSales() }.getOrDefault(emptyList())
            _state.update { it.copy(loading = false, sales = sales) }
        }
    }

    /** Open a sale's return composer with its returnable lines. */
    fun open(sale: SaleSummary) {
        viewModelScope.launch {
            // If fetching lines fails, the composer still opens with an empty line list, and
            // canSubmit then stays false.
            val lines = runCatching { saleReturnRepository.returnableLines(sale.id) }
                .getOrDefault(emptyList())
                .map {
                    SaleReturnLineDraft(
                        it.saleLineId,
                        it.productName,
                        it.quantity.thousandths,
                        it.returnedQuantity.thousandths,
                    )
                }
            // A new returnId is created for each sale that is opened, so returns for different
            // sales never share an id.
            _state.update {
                it.copy(
                    selectedId = sale.id,
                    selectedNumber = sale.number,
                    lines = lines,
                    returnId = UUID.randomUUID().toString(),
                )
            }
        }
    }

    /**
     * Returns to the sale list, drops all line edits and issues a fresh returnId for the next
     * return.
     */
    fun backToList() {
        _state.update {
            it.copy(
                selectedId = null,
                selectedNumber = 0,
                lines = emptyList(),
                returnId = UUID.randomUUID().toString(),
            )
        }
    }

    fun onQuantityChange(index: Int, value: String) {
        // An index outside the current lines leaves the state unchanged, which guards against
        // edits that arrive after the lines were replaced.
        _state.update { s ->
            if (index !in s.lines.indices) return@update s
            val list = s.lines.toMutableList()
            list[index] = list[index].copy(quantityText = value)
            s.copy(lines = list)
        }
    }

    fun onDefectiveChange(index: Int, defective: Boolean) {
        _state.update { s ->
            if (index !in s.lines.indices) return@update s
            val list = s.lines.toMutableList()
            list[index] = list[index].copy(defective = defective)
            s.copy(lines = list)
        }
    }

    /** Persist the return. */
    fun submit() {
        val s = _state.value
        if (s.saving) return
        val saleId = s.selectedId ?: return
        // Lines without a parsed quantity are dropped. For example, with three lines where only
        // one has an entered quantity, exactly one SaleReturnLineInput is sent.
        val lines = s.lines.mapNotNull { line ->
            val qty = line.quantityThousandths ?: return@mapNotNull null
            SaleReturnLineInput(
                saleLineId = line.saleLineId,
                quantity = Quantity(qty),
                defective = line.defective,
            )
        }
        if (lines.isEmpty()) {
            _events.tryEmit(SaleReturnEvent.Failed(ErrorCode.INVOICE_EMPTY))
            return
        }
        // The id comes from the state, and the failure path keeps it. Submitting again after a
        // failure therefore sends the same id for the same return.
        val new = NewSaleReturn(
            id = s.returnId,
            occurredAtUtc = System.currentTimeMillis(),
            saleInvoiceId = saleId,
            lines = lines,
        )
        // The saving flag is set before the coroutine starts, so a second submit call returns
        // early at the saving check instead of sending a duplicate.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = saleReturnRepository.createReturn(new)) {
                is AppResult.Failure -> {
                    // Only saving is reset, so the selected sale and the entered quantities stay
                    // on screen for a retry.
                    _state.update { it.copy(saving = false) }
                    _events.emit(SaleReturnEvent.Failed(result.code))
                }

                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            selectedId = null,
                            selectedNumber = 0,
                            lines = emptyList(),
                            returnId = UUID.randomUUID().toString(),
                            saving = false,
                        )
                    }
                    _events.emit(SaleReturnEvent.Saved(result.value.number))
                    // Refreshes the sale list after a save. The loading flag is not set back to
                    // true here, so the old list stays visible until the new one arrives.
                    load()
                }
            }
        }
    }
}
