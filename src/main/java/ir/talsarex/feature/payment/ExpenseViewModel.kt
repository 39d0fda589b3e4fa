/*
 * Backs the expense entry form: field edits update one immutable state, and submit turns a
 * snapshot of that state into a NewExpense for the repository. The screen observes state as a
 * StateFlow, while one-off outcomes go out on a separate events flow. The recent-expenses list
 * loads on creation and reloads after every successful save. A saving flag blocks a second
 * submission while create runs.
 */
package ir.talsarex.feature.payment

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.ErrorCode
import ir.talsarex.core.domain.expense.ExpenseCategory
import ir.talsarex.core.domain.expense.NewExpense
import ir.talsarex.core.domain.payment.PaymentMethod
import ir.talsarex.core.domain.repository.ExpenseRepository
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
 * ViewModel فرم ثبت **هزینه**؛ بدون مشتری/فاکتور.
 */
class ExpenseViewModel @Inject constructor(
    private val expenseRepository: ExpenseRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ExpenseUiState())
    val state: StateFlow<ExpenseUiState> = _state.asStateFlow()

    /**
     * Eight extra buffer slots let the non-suspending tryEmit in submit hand over an event while a
     * collector is still busy.
     */
    private val _events = MutableSharedFlow<ExpenseEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<ExpenseEvent> = _events.asSharedFlow()

    init { refreshRecent() }

    fun refreshRecent() {
        viewModelScope.launch {
            val recent = expenseRepository.recent()
            _state.update { it.copy(recent = recent) }
        }
    }

    fun onCategoryChange(category: ExpenseCategory) = _state.update { it.copy(category = category) }

    fun onMethodChange(method: PaymentMethod) = _state.update { it.copy(method = method) }

    fun onAmountChange(value: String) = _state.update { it.copy(amountToman = value) }

    fun onDescriptionChange(value: String) = _state.update { it.copy(description = value) }

    fun submit() {
        val snapshot = _state.value
        // Ignores taps while a create is in flight; both result branches clear saving again.
        if (snapshot.saving) return
        val amountRial = snapshot.amountRial
        // A null amount is reported as INVALID_AMOUNT and nothing is saved or marked as saving.
        if (amountRial == null) {
            _events.tryEmit(ExpenseEvent.Failed(ErrorCode.INVALID_AMOUNT))
            return
        }
        // The id comes from state, so a retry after a failure reuses it, and a trimmed blank
        // description such as "  " is stored as null.
        val command = NewExpense(
            id = snapshot.expenseId,
            occurredAtUtc = System.currentTimeMillis(),
            category = snapshot.category,
            method = snapshot.method,
            amountRial = amountRial,
            description = snapshot.description.trim().ifEmpty { null },
        )
        // Saving is set before launch, so a second submit sees it at once.
        _state.update { it.copy(saving = true) }
        viewModelScope.launch {
            when (val result = expenseRepository.create(command)) {
                is AppResult.Success -> {
                    // فرم خالی می‌شود و شناسه تازه برای ثبت بعدی ساخته می‌شود
                    _state.update {
                        it.copy(
                            saving = false,
                            amountToman = "",
                            description = "",
                            expenseId = UUID.randomUUID().toString(),
                        )
                    }
                    _events.emit(ExpenseEvent.Saved(result.value.fiscalYear, result.value.number))
                    refreshRecent()
                }
                is AppResult.Failure -> {
                    // Amount and description are kept on failure so the same form can be
                    // resubmitted.
                    _state.update { it.copy(saving = false) }
                    _events.emit(ExpenseEvent.Failed(result.code))
                }
            }
        }
    }
}
