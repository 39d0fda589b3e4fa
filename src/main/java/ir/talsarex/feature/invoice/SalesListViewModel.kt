/*
 * Holds the past-invoices list state and fills it from the repository's recent sales, starting a
 * load as soon as the view model is built. Each load first marks loading, then one coroutine sets
 * the sales and the failure flag together.
 */
package ir.talsarex.feature.invoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.domain.repository.InvoiceRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The "past invoices" list. Loads the recent sales from [InvoiceRepository.recentSales].
 * Read-only; a failure degrades to an empty list rather than crashing.
 */
@HiltViewModel
class SalesListViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(SalesListUiState())
    val state: StateFlow<SalesListUiState> = _state.asStateFlow()

    init {
        load()
    }

    /** (Re)loads the list. */
    fun load() {
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            // A thrown repository error becomes failed = true with an empty list, so a failed
            // reload also clears any earlier sales.
            val sales = runCatching { invoiceRepository.recentSales() }
            _state.update {
                it.copy(loading = false, failed = sales.isFailure, sales = sales.getOrElse { emptyList() })
            }
        }
    }
}
