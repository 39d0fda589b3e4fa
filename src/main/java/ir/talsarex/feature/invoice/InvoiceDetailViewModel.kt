/*
 * Loads one sale for the detail screen, using the id from the saved navigation state, and
 * publishes the result as a single state flow.
 */
package ir.talsarex.feature.invoice

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.domain.repository.InvoiceRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Backs `InvoiceDetailScreen`: loads one sale by the `saleId` argument.
 */
@HiltViewModel
internal class InvoiceDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val invoiceRepository: InvoiceRepository,
) : ViewModel() {

    /**
     * A missing argument becomes an empty id, which init treats as a missing sale.
     */
    private val saleId: String = savedStateHandle["saleId"] ?: ""

    private val _state = MutableStateFlow(InvoiceDetailUiState(loading = saleId.isNotEmpty()))
    val state: StateFlow<InvoiceDetailUiState> = _state.asStateFlow()

    init {
        if (saleId.isEmpty()) {
            _state.value = InvoiceDetailUiState(loading = false, missing = true)
        } else {
            load(saleId)
        }
    }

    /**
     * The coroutine runs in viewModelScope, so the load is cancelled when the ViewModel is
     * cleared.
     */
    private fun load(id: String) {
        viewModelScope.launch {
            // A repository error is treated like an absent sale, so both cases end with missing
            // true and loading false.
            val invoice = runCatching { invoiceRepository.saleById(id) }.getOrNull()
            _state.value = InvoiceDetailUiState(
                loading = false,
                invoice = invoice,
                missing = invoice == null,
            )
        }
    }
}
