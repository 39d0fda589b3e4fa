/*
 * Runs a form that moves money from one payment method to another. load reads the account list and
 * recent transfers into one StateFlow, the change handlers edit that state, and submit checks it,
 * builds a NewMoneyTransfer and sends it to the repository. One-off results go out through a
 * buffered SharedFlow of events. After a successful save the form is cleared, given a new
 * transferId, and load runs again.
 */
package ir.talsarex.feature.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.payment.NewMoneyTransfer
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.repository.MoneyTransferRepository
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

/**
 * ViewModel ثبت انتقال پول بین حساب‌ها.
 */
class TransferViewModel @Inject constructor(
    private val transferRepository: MoneyTransferRepository,
    private val reportRepository: ReportRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(TransferUiState())
    val state: StateFlow<TransferUiState> = _state.asStateFlow()

    /**
     * The extra buffer lets the non-suspending tryEmit calls in submit succeed while there is
     * room, even when nothing is collecting.
     */
    private val _events = MutableSharedFlow<TransferEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<TransferEvent> = _events.asSharedFlow()

    init { load() }

    fun load() {
        // failed is reset here so that calling load again after an error clears the error state.
        _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            try {
                val accounts = reportRepository.cashFlow(ReportRange.ALL).accounts
                val recent = transferRepository.recent()
                _state.update {
                    it.copy(loading = false, accounts = accounts, recent = recent)
                }
            } catch (_: Throwable) {
                // A failure from either repository keeps the previous accounts and recent values
                // and only sets failed.
                _state.update { it.copy(loading = false, failed = true) }
            }
        }
    }

    /** تغییر مبدأ؛ اگر با مقصد یکی شد، مقصد عوض می‌شود تا انتخاب همواره معتبر بماند. */
    fun onFromChange(method: PaymentMethod) {
        _state.update {
            // Choosing the current destination as the source swaps the two: from=A, to=B, pick B
            // as source, giving from=B, to=A.
            val newTo = if (it.to == method) it.from else it.to
            it.copy(from = method, to = newTo)
        }
    }

    fun onToChange(method: PaymentMethod) {
        _state.update {
            // This mirrors onFromChange, so these handlers never leave from equal to to.
            val newFrom = if (it.from == method) it.to else it.from
            it.copy(from = newFrom, to = method)
        }
    }

    fun onAmountChange(value: String) = _state.update { it.copy(amountToman = value) }
    fun onDescriptionChange(value: String) = _state.update { it.copy(description = value) }

    /** ثبت انتقال با شناسهٔ فعلی فرم. */
    fun submit() {
        val current = _state.value
        // This guard stops a second create while one is still running.
        if (current.saving) return
        if (current.from == current.to) {
            _events.tryEmit(TransferEvent.Failed(ErrorCode.TRANSFER_SAME_ACCOUNT)); return
        }
        val amount = current.amountRial
        if (amount == null) {
            _events.tryEmit(TransferEvent.Failed(ErrorCode.INVALID_AMOUNT)); return
        }
        // The id comes from the form state, so retrying after a failure reuses it. A blank
        // description is stored as null.
        val transfer = NewMoneyTransfer(
            id = current.transferId,
            occurredAtUtc = System.currentTimeMillis(),
            from = current.from,
            to = current.to,
            amountRial = amount,
            description = current.description.trim().ifEmpty { null },
        )
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = transferRepository.create(transfer)) {
                is AppResult.Success -> {
                    // پاک‌سازی فرم + id تازه برای انتقال بعدی
                    _state.update {
                        it.copy(
                            amountToman = "",
                            description = "",
                            saving = false,
                            transferId = UUID.randomUUID().toString(),
                        )
                    }
                    // Saved carries the fiscal year and number of the created transfer.
                    _events.emit(TransferEvent.Saved(result.value.fiscalYear, result.value.number))
                    load()
                }
                is AppResult.Failure -> {
                    // On failure the amount, description and transferId are kept, so the user can
                    // retry.
                    _state.update { it.copy(saving = false) }
                    _events.emit(TransferEvent.Failed(result.code))
                }
            }
        }
    }
}
