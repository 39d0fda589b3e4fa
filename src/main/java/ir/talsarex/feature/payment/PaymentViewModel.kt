/*
 * Runs a payment entry form. The form lives in one StateFlow of PaymentUiState, and one-off
 * outcomes go out through the events SharedFlow. At construction the view model collects every
 * party from PartyRepository and loads recent payments. While doing so it preselects, once, the
 * party routed in as "partyId" and picks a direction from that party's supplier and customer
 * flags. The UI calls the on* setters as fields change and then calls submit. Submit validates,
 * marks the form as saving and creates the payment; on success it resets the form with a fresh
 * paymentId and reloads recent payments.
 */
package ir.talsarex.feature.payment

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.payment.NewPayment
import ir.talsarex.core.domain.payment.PaymentDirection
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.repository.PartyRepository
import ir.talsarex.core.domain.repository.PaymentRepository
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

class PaymentViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val paymentRepository: PaymentRepository,
    private val partyRepository: PartyRepository,
) : ViewModel() {

    private val routedPartyId: String? = savedStateHandle["partyId"]
    /**
     * Set the first time the routed party shows up unarchived, so later party emissions no longer
     * override a selection the user changed or cleared.
     */
    private var routedPartyApplied = false

    private val _state = MutableStateFlow(PaymentUiState())
    val state: StateFlow<PaymentUiState> = _state.asStateFlow()

    private val _events = MutableSharedFlow<PaymentEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<PaymentEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            partyRepository.observeAll().collect { parties ->
                _state.update { current ->
                    val routed = if (routedPartyApplied) null else parties.firstOrNull { it.id == routedPartyId && !it.archived }
                    if (routed != null) {
                        routedPartyApplied = true
                        // A party that is only a supplier gets PAY. A customer, a party that is
                        // both, or one that is neither gets RECEIVE.
                        current.copy(
                            loading = false,
                            parties = parties,
                            partyId = routed.id,
                            direction = if (routed.isSupplier && !routed.isCustomer) PaymentDirection.PAY else PaymentDirection.RECEIVE,
                        )
                    } else {
                        // The current selection is kept only while its id is still in the list, so
                        // a removed party clears it.
                        current.copy(
                            loading = false,
                            parties = parties,
                            partyId = current.partyId?.takeIf { id -> parties.any { it.id == id } },
                        )
                    }
                }
            }
        }
        // Runs alongside the party collector, so recent and parties can arrive in either
        // order.
        refreshRecent()
    }

    /**
     * Each call launches its own coroutine, so with overlapping calls the last one to finish sets
     * the list.
     */
    fun refreshRecent() {
        viewModelScope.launch {
            val recent = paymentRepository.recent()
            _state.update { it.copy(recent = recent) }
        }
    }

    fun onDirectionChange(direction: PaymentDirection) {
        // Changing the direction clears the selected party.
        _state.update { if (it.direction == direction) it else it.copy(direction = direction, partyId = null) }
    }

    fun onMethodChange(method: PaymentMethod) {
        _state.update { it.copy(method = method) }
    }

    fun onPartySelected(partyId: String?) {
        // A null partyId clears the selection. Either way the search text is reset and the picker
        // closes.
        _state.update { it.copy(partyId = partyId, partyQuery = "", partyPickerOpen = false) }
    }

    fun openPartyPicker() {
        _state.update { it.copy(partyPickerOpen = true) }
    }

    fun closePartyPicker() {
        _state.update { it.copy(partyPickerOpen = false) }
    }

    fun onPartyQueryChange(value: String) {
        _state.update { it.copy(partyQuery = value) }
    }

    fun onAmountChange(value: String) {
        // Kept as raw text and only checked when submit reads amountRial.
        _state.update { it.copy(amountToman = value) }
    }

    fun onDescriptionChange(value: String) {
        _state.update { it.copy(description = value) }
    }

    /**
     * Checks run in order: saving, then party, then amount. A failed check only emits Failed and
     * leaves state unchanged.
     */
    fun submit() {
        val current = _state.value
        if (current.saving) return
        val partyId = current.partyId
        if (partyId == null) {
            // The flow has no replay, so with no subscriber the event is dropped.
            _events.tryEmit(PaymentEvent.Failed(ErrorCode.PAYMENT_PARTY_REQUIRED))
            return
        }
        val amountRial = current.amountRial
        if (amountRial == null) {
            _events.tryEmit(PaymentEvent.Failed(ErrorCode.INVALID_AMOUNT))
            return
        }
        // The paymentId comes from state, so a retry after a Failure sends the same id. The
        // description is trimmed and blank becomes null.
        val payment = NewPayment(
            id = current.paymentId,
            occurredAtUtc = System.currentTimeMillis(),
            partyId = partyId,
            direction = current.direction,
            method = current.method,
            amountRial = amountRial,
            description = current.description.trim().ifEmpty { null },
        )
        // Set synchronously before launching, so a second submit before the save completes returns
        // early at the saving check.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = paymentRepository.create(payment)) {
                is AppResult.Success -> {
                    // Reset the form for the next payment.
                    _state.update {
                        it.copy(
                            saving = false,
                            paymentId = UUID.randomUUID().toString(),
                            amountToman = "",
                            description = "",
                        )
                    }
                    _events.emit(
                        PaymentEvent.Saved(
                            result.value.fiscalYear,
                            result.value.number,
                        ),
                    )
                    refreshRecent()
                }
                is AppResult.Failure -> {
                    // The form, including paymentId, is kept so the user can retry.
                    _state.update { it.copy(saving = false) }
                    _events.emit(PaymentEvent.Failed(result.code))
                }
            }
        }
    }
}
