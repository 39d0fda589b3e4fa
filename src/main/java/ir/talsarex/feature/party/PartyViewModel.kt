/*
 * Backs the party management screen by holding one immutable UI state in a StateFlow and sending
 * one-shot outcomes through a separate event flow. The repository's party list is collected for
 * the whole life of the view model, and each search, tab or list change goes back through
 * recomputed. Form edits go through editForm, which does nothing while no form is open. save
 * validates the input, converts the Toman opening balance, and then launches a create or an
 * update. Archiving is a two-step request-then-confirm flow.
 */
package ir.talsarex.feature.party

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.party.NewParty
import ir.talsarex.core.domain.party.OpeningBalanceDirection
import ir.talsarex.core.domain.party.Party
import ir.talsarex.core.domain.party.PartyEdit
import ir.talsarex.core.domain.party.PartyFilter
import ir.talsarex.core.domain.party.PartyOpeningBalance
import ir.talsarex.core.domain.party.PartySearch
import ir.talsarex.core.domain.party.PartyType
import ir.talsarex.core.domain.repository.PartyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Recomputes the visible list from the parties, the query and the filter. */
private fun PartiesUiState.recomputed(): PartiesUiState = copy(
    visibleParties = PartySearch.visible(allParties, query, filter),
)

/**
 * Drives the customer/supplier management screen: the filtered/searched party
 * list, the bottom-sheet create/edit form, and archive/restore. The form carries a
 * Toman opening-balance field that [save] converts to rial before invoking the
 * repository.
 *
 * The repository's [PartyRepository.observeAll] flow is collected once in `init`;
 * a query/filter change needs no re-subscription, just a state recompute via
 * [recomputed].
 */
@HiltViewModel
class PartyViewModel @Inject constructor(
    private val repository: PartyRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(PartiesUiState())
    val state: StateFlow<PartiesUiState> = _state.asStateFlow()

    /**
     * The 8-slot buffer lets emit return without waiting on a slow collector. With no replay, any
     * event emitted while nobody is collecting is lost.
     */
    private val _events = MutableSharedFlow<PartyEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<PartyEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            // Runs until viewModelScope is cancelled. Every emission replaces the whole list and
            // clears the loading flag, so the first emission ends the initial loading state.
            repository.observeAll().collect { all ->
                _state.update { it.copy(loading = false, allParties = all).recomputed() }
            }
        }
    }

    // --- Search / tab --------------------------------------------------------

    fun onQueryChange(value: String) = _state.update { it.copy(query = value).recomputed() }

    /**
     * The query and the filter both feed the same recompute, so changing one keeps the other in
     * effect.
     */
    fun onFilterChange(filter: PartyFilter) = _state.update { it.copy(filter = filter).recomputed() }

    // --- Form ----------------------------------------------------------------

    fun startCreate() = _state.update { it.copy(form = PartyFormState()) }

    /**
     * openingLocked is copied from hasOpeningBalance, so a party that already has a baseline
     * cannot have it changed through the form. The opening fields keep their defaults.
     */
    fun startEdit(party: Party) = _state.update {
        it.copy(
            form = PartyFormState(
                id = party.id,
                name = party.name,
                code = party.code.orEmpty(),
                phone = party.phone.orEmpty(),
                type = party.type,
                openingLocked = party.hasOpeningBalance,
            ),
        )
    }

    /**
     * Drops any unsaved input. A save that finishes later still closes the form and emits its
     * event.
     */
    fun closeForm() = _state.update { it.copy(form = null) }

    fun onNameChange(value: String) = editForm { it.copy(name = value) }

    fun onCodeChange(value: String) = editForm { it.copy(code = value) }

    fun onPhoneChange(value: String) = editForm { it.copy(phone = value) }

    fun onTypeChange(type: PartyType) = editForm { it.copy(type = type) }

    /**
     * Typing clears the amount error, so the error marker disappears as soon as the user corrects
     * the value.
     */
    fun onOpeningChange(value: String) = editForm { it.copy(openingToman = value, amountError = false) }

    fun onDirectionChange(direction: OpeningBalanceDirection) = editForm { it.copy(openingDirection = direction) }

    /** Validate, convert the opening balance to rial, then create or update. */
    fun save() {
        val current = _state.value.form ?: return
        // saving is set before the coroutine starts, so a second tap during a request in flight is
        // ignored.
        if (current.saving) return
        val name = current.name.trim()
        // The name is trimmed first, so input of only spaces, such as "   ", counts as empty and
        // sets nameError.
        if (name.isEmpty()) {
            editForm { it.copy(nameError = true) }
            return
        }
        // An opening balance only applies when it is not locked and the user entered one.
        val opening: PartyOpeningBalance? =
            if (!current.openingLocked && current.openingToman.isNotBlank()) {
                val toman = PersianNumbers.parseWhole(current.openingToman)
                // Unparseable text gives null. Zero is also rejected, so entering "0" marks an
                // amount error rather than saving no balance.
                if (toman == null || toman <= 0) {
                    markAmountError()
                    return
                }
                // Any exception thrown by the conversion is handled like invalid input.
                val rial = runCatching { PersianNumbers.tomanToRial(toman) }.getOrNull()
                if (rial == null) {
                    markAmountError()
                    return
                }
                PartyOpeningBalance(current.openingDirection, rial)
            } else {
                null
            }

        // Blank code or phone is stored as null, not as an empty string.
        val code = current.code.trim().ifEmpty { null }
        val phone = current.phone.trim().ifEmpty { null }
        // Kept as a local because the form may be closed or changed before the coroutine runs. The
        // launched block uses only this snapshot.
        val isNew = current.isNew
        // Clears old errors and sets saving in one step, before the repository call.
        editForm { it.copy(saving = true, nameError = false, amountError = false) }
        viewModelScope.launch {
            val result = if (isNew) {
                repository.create(NewParty(name, current.type, code, phone), opening)
            } else {
                val id = current.id!!
                // The opening balance is locked on edit, so a non-null value here
                // only arises if the party had none — record it as its baseline.
                when (val updated = repository.update(id, PartyEdit(name, current.type, code, phone))) {
                    is AppResult.Failure -> updated
                    is AppResult.Success -> if (opening != null) repository.setOpeningBalance(id, opening) else updated
                }
            }
            // On an edit, a successful update followed by a failed setOpeningBalance ends up here
            // as a Failure, even though the update itself was already stored.
            when (result) {
                is AppResult.Success -> {
                    _state.update { it.copy(form = null) }
                    _events.emit(if (isNew) PartyEvent.Created else PartyEvent.Updated)
                }
                is AppResult.Failure -> {
                    // The form stays open with the user's input so they can retry.
                    editForm { it.copy(saving = false) }
                    _events.emit(PartyEvent.Failed(result.code))
                }
            }
        }
    }

    // --- Archive / restore ---------------------------------------------------

    fun requestArchive(party: Party) = _state.update { it.copy(archiveCandidate = party) }

    fun confirmArchive() {
        // The candidate is cleared before the repository call, so the confirmation closes at once
        // whatever the outcome.
        val target = _state.value.archiveCandidate ?: return
        _state.update { it.copy(archiveCandidate = null) }
        setArchived(target.id, archived = true)
    }

    fun dismissArchive() = _state.update { it.copy(archiveCandidate = null) }

    /**
     * Restoring needs no confirmation, unlike archiving.
     */
    fun restore(party: Party) = setArchived(party.id, archived = false)

    /**
     * No list state is touched here. The visible list changes only when observeAll emits.
     */
    private fun setArchived(id: String, archived: Boolean) {
        viewModelScope.launch {
            when (val result = repository.setArchived(id, archived)) {
                is AppResult.Success -> _events.emit(if (archived) PartyEvent.Archived else PartyEvent.Restored)
                is AppResult.Failure -> _events.emit(PartyEvent.Failed(result.code))
            }
        }
    }

    // --- Helpers -------------------------------------------------------------

    private fun editForm(transform: (PartyFormState) -> PartyFormState) =
        _state.update { current -> current.form?.let { current.copy(form = transform(it)) } ?: current }

    /**
     * Shared by both amount checks in save: the parse and range check, and the rial conversion.
     */
    private fun markAmountError() = editForm { it.copy(amountError = true) }
}
