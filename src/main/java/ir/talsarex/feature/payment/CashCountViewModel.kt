/*
 * Backs a cash count screen. It keeps the form input and the loaded report data in one StateFlow,
 * and it sends one-off outcomes through a SharedFlow of CashCountEvent. Creating the view model
 * runs load, which fetches the all-time cash flow accounts and the recent counts. submit checks
 * the parsed amount and stores a NewCashCount through the repository. It then clears the form,
 * gives it a new id and calls load again. The saving flag in state keeps a second submission from
 * starting while one is pending.
 */
package ir.talsarex.feature.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.payment.NewCashCount
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.repository.CashCountRepository
import ir.talsarex.core.domain.repository.ReportRepository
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

class CashCountViewModel @Inject constructor(
    private val cashCountRepository: CashCountRepository,
    private val reportRepository: ReportRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(CashCountUiState())
    val state: StateFlow<CashCountUiState> = _state.asStateFlow()

    /**
     * There is no replay, so an event sent while nothing collects is dropped. The eight buffer
     * slots let the non-suspending tryEmit calls in submit succeed while a collector is slow.
     */
    private val _events = MutableSharedFlow<CashCountEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<CashCountEvent> = _events.asSharedFlow()

    init {
        load()
    }

    fun onMethodChange(method: PaymentMethod) {
        _state.update { it.copy(method = method) }
    }

    fun onCountedChange(value: String) {
        _state.update { it.copy(countedToman = value) }
    }

    fun onDescriptionChange(value: String) {
        _state.update { it.copy(description = value) }
    }

    fun load() {
        // failed is cleared first, so a retry after an error shows loading instead of the old
        // failure.
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            // The two repository calls run one after the other. If either throws, neither result
            // is applied, and the earlier accounts and recent values stay as they were.
            runCatching {
                val cashFlow = reportRepository.cashFlow(ReportRange.ALL)
                val recent = cashCountRepository.recent()
                cashFlow to recent
            }.onSuccess { (cashFlow, recent) ->
                _state.update {
                    it.copy(
                        loading = false,
                        accounts = cashFlow.accounts,
                        recent = recent,
                    )
                }
            }.onFailure {
                _state.update { it.copy(loading = false, failed = true) }
            }
        }
    }

    fun submit() {
        val current = _state.value
        // While a save is pending, repeated taps do nothing.
        if (current.saving) return
        val counted = current.countedRial ?: run {
            _events.tryEmit(CashCountEvent.Failed(ErrorCode.INVALID_AMOUNT))
            return
        }
        // A count whose differenceRial is exactly zero is refused with the same INVALID_AMOUNT
        // event as an amount that cannot be parsed.
        if (current.differenceRial == 0L) {
            _events.tryEmit(CashCountEvent.Failed(ErrorCode.INVALID_AMOUNT))
            return
        }

        val entry = NewCashCount(
            id = current.countId,
            occurredAtUtc = System.currentTimeMillis(),
            method = current.method,
            countedRial = counted,
            description = current.description.trim().ifEmpty { null },
        )
        // saving is set before the coroutine starts, so any later submit returns early at the
        // guard above until the result arrives.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = cashCountRepository.create(entry)) {
                is AppResult.Failure -> {
                    // The input and countId are left unchanged, so a retry sends the same id.
                    _state.update { it.copy(saving = false) }
                    _events.emit(CashCountEvent.Failed(result.code))
                }
                is AppResult.Success -> {
                    // A fresh id for the next count once this one is stored.
                    _state.update {
                        it.copy(
                            countedToman = "",
                            description = "",
                            saving = false,
                            countId = UUID.randomUUID().toString(),
                        )
                    }
                    _events.emit(CashCountEvent.Saved(result.value.number))
                    // Refreshes accounts and recent from the repositories after the store
                    // succeeds.
                    load()
                }
            }
        }
    }
}
