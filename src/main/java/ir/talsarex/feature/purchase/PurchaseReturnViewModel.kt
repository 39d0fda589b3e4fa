/*
 * Drives a purchase-return screen. On creation it loads recent purchases, open() swaps in one
 * purchase's returnable lines, onQuantityChange() records typed text per line, and submit() turns
 * lines that have a quantity into a NewPurchaseReturn for the repository. All screen data lives in
 * one immutable state object, replaced through _state.update, and one-off outcomes go out on the
 * events flow. Each opened purchase gets a fresh returnId, which every submit reuses until a
 * success, backToList() or another open() replaces it.
 */
package ir.talsarex.feature.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.inventory.Quantity
import ir.talsarex.core.domain.purchase.NewPurchaseReturn
import ir.talsarex.core.domain.purchase.PurchaseReturnLineInput
import ir.talsarex.core.domain.repository.PurchaseRepository
import ir.talsarex.core.domain.repository.PurchaseSummary
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * بازگشت کالا از سند خرید.
 *
 * در اولین ورود، لیست اسناد خرید اخیر نشان داده می‌شود؛ با انتخاب یک سند،
 * خطوط قابل برگشت آن بارگذاری می‌شود و کاربر مقدار برگشتی هر خط را وارد
 * می‌کند. ذخیره، سند برگشتی را ثبت می‌کند و شماره‌ی آن را اعلام می‌کند.
 */
@HiltViewModel
class PurchaseReturnViewModel @Inject constructor(
    private val purchaseRepository: PurchaseRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ReturnUiState())
    val state: StateFlow<ReturnUiState> = _state.asStateFlow()

    /**
     * The buffer of 8 lets the non-suspending tryEmit in submit() deliver a failure while a
     * collector is still busy, and past that tryEmit drops the event.
     */
    private val _events = MutableSharedFlow<ReturnEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<ReturnEvent> = _events.asSharedFlow()

    init { load() }

    fun load() {
        viewModelScope.launch {
            // A failing repository call yields an empty list rather than an error, so the screen
            // still leaves its loading state.
            val recent = runCatching { purchaseRepository.recent() }.getOrDefault(emptyList())
            _state.update { it.copy(loading = false, purchases = recent) }
        }
    }

    fun open(purchase: PurchaseSummary) {
        viewModelScope.launch {
            // Errors here also become an empty line list, so the purchase still opens but has
            // nothing to return.
            val returnable = runCatching {
                purchaseRepository.returnableLines(purchase.id)
            }.getOrDefault(emptyList())
            val lines = returnable.map { line ->
                ReturnLineDraft(
                    purchaseLineId = line.purchaseLineId,
                    name = line.productName,
                    purchasedThousandths = line.quantity.thousandths,
                    returnedThousandths = line.returnedQuantity.thousandths,
                )
            }
            _state.update {
                it.copy(
                    selectedId = purchase.id,
                    selectedNumber = purchase.number,
                    selectedAtUtc = purchase.occurredAtUtc,
                    lines = lines,
                    returnId = UUID.randomUUID().toString(),
                )
            }
        }
    }

    /**
     * Clears the selection and draws a new returnId, which discards any typed quantities.
     */
    fun backToList() = _state.update {
        it.copy(selectedId = null, selectedNumber = 0L, selectedAtUtc = 0L, lines = emptyList(), returnId = UUID.randomUUID().toString())
    }

    fun onQuantityChange(index: Int, value: String) = _state.update { state ->
        if (index !in state.lines.indices) return@update state
        val lines = state.lines.toMutableList()
        // Only the raw text is stored here. submit() reads each draft's quantityThousandths and
        // skips lines where that is null.
        lines[index] = lines[index].copy(quantityText = value)
        state.copy(lines = lines)
    }

    fun submit() {
        val snapshot = _state.value
        // Rejects a second submit while a save is running, and the next line also requires a
        // selected purchase.
        if (snapshot.saving) return
        val selectedId = snapshot.selectedId ?: return

        // خطوطی که مقدار معتبر ندارند در سند برگشتی وارد نمی‌شوند.
        val validated = snapshot.lines.mapNotNull { draft ->
            val qty = draft.quantityThousandths ?: return@mapNotNull null
            PurchaseReturnLineInput(
                purchaseLineId = draft.purchaseLineId,
                quantity = Quantity(qty),
            )
        }
        // When no line has a usable quantity, an INVOICE_EMPTY failure is sent and nothing is
        // saved.
        if (validated.isEmpty()) {
            _events.tryEmit(ReturnEvent.Failed(ErrorCode.INVOICE_EMPTY))
            return
        }

        // occurredAtUtc is the submit time, not the source purchase's time.
        val request = NewPurchaseReturn(
            id = snapshot.returnId,
            occurredAtUtc = System.currentTimeMillis(),
            purchaseInvoiceId = selectedId,
            lines = validated,
        )

        // saving is set before the launch, so a second tap arriving in between is rejected by the
        // check above.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            val result = purchaseRepository.createReturn(request)
            when (result) {
                is AppResult.Failure -> {
                    // On failure the draft and its returnId are kept, so the user can correct the
                    // lines and retry.
                    _state.update { it.copy(saving = false) }
                    _events.emit(ReturnEvent.Failed(result.code))
                }
                is AppResult.Success -> {
                    // On success the state returns to the list view with a new returnId, then the
                    // saved return's number is announced and the recent purchases are reloaded.
                    _state.update {
                        it.copy(
                            selectedId = null,
                            selectedNumber = 0L,
                            selectedAtUtc = 0L,
                            lines = emptyList(),
                            returnId = UUID.randomUUID().toString(),
                            saving = false,
                        )
                    }
                    _events.emit(ReturnEvent.Saved(result.value.number))
                    load()
                }
            }
        }
    }
}
