/*
 * Reads the required party id from the saved navigation arguments and seeds the exposed state with
 * it. It then fetches that party's statement from the report repository as soon as the view model
 * is created. Calling load again refetches the statement.
 */
package ir.talsarex.feature.party

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.domain.repository.ReportRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads the statement of the party whose id arrives in the navigation arguments.
 */
@HiltViewModel
class PartyStatementViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val reportRepository: ReportRepository,
) : ViewModel() {

    /**
     * Construction fails with IllegalStateException when the arguments lack a party id, so this
     * screen cannot exist without one.
     */
    private val partyId: String = checkNotNull(savedStateHandle["partyId"]) { "partyId is required" }

    private val _state = MutableStateFlow(PartyStatementUiState(partyId = partyId))
    val state: StateFlow<PartyStatementUiState> = _state.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            val statement = reportRepository.partyStatement(partyId)
            // update replaces the state atomically and keeps every other field, including partyId,
            // as it was.
            _state.update { it.copy(loading = false, statement = statement) }
        }
    }
}
