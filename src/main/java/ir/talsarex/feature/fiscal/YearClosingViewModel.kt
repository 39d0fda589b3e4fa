/*
 * Drives the year-closing screen: load works out the current fiscal year's period status and its
 * revenue and expense totals into one state flow, and close or reopen asks the repository to
 * change that year's period. askClose, askReopen and dismissDialog track the confirmation dialog
 * in state before close or reopen runs. Outcomes go out as one-shot events, and each success calls
 * load again to refresh the status and totals.
 */
package ir.talsarex.feature.fiscal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.domain.accounting.AccountType
import ir.talsarex.core.domain.accounting.FiscalPeriodStatus
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.repository.FiscalPeriodRepository
import ir.talsarex.core.domain.repository.JournalRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

@HiltViewModel
class YearClosingViewModel @Inject constructor(
    private val fiscalPeriodRepository: FiscalPeriodRepository,
    private val journalRepository: JournalRepository,
) : ViewModel() {

    /**
     * Every change goes through update, so concurrent coroutines don't overwrite each other's
     * fields.
     */
    private val _state = MutableStateFlow(YearClosingUiState())
    val state: StateFlow<YearClosingUiState> = _state.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is lost, and the extra buffer of 8
     * lets emit return without waiting on slow collectors.
     */
    private val _events = MutableSharedFlow<YearEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<YearEvent> = _events.asSharedFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // The year comes from the device clock, so the screen always shows the fiscal year
            // containing now.
            val fiscalYear = JalaliDate.fiscalYearOf(System.currentTimeMillis())
            val period = fiscalPeriodRepository.period(fiscalYear)
            val balances = journalRepository.temporaryBalances(fiscalYear)
            var revenue = 0L
            var expense = 0L
            // Revenue balances are negated, so a balance of -500 adds 500 to revenue; expense and
            // other accounts are summed into expense as is. The balances also hold the permanent
            // accounts, which are left out, as in the profit and loss statement.
            balances.forEach { (account, amount) ->
                if (account.type == AccountType.REVENUE) revenue -= amount
                else if (account.type == AccountType.EXPENSE || account.type == AccountType.OTHER) expense += amount
            }
            _state.update {
                it.copy(
                    loading = false,
                    fiscalYear = fiscalYear,
                    status = period?.status ?: FiscalPeriodStatus.OPEN,
                    closedAtUtc = period?.closedAtUtc,
                    revenueRial = revenue,
                    expenseRial = expense,
                    periods = fiscalPeriodRepository.all(),
                )
            }
        }
    }

    fun askClose() = _state.update { it.copy(dialog = YearDialog.CLOSE) }
    fun askReopen() = _state.update { it.copy(dialog = YearDialog.REOPEN) }
    fun dismissDialog() = _state.update { it.copy(dialog = YearDialog.NONE) }

    fun close() {
        val year = _state.value.fiscalYear
        // The saving flag blocks a second close or reopen until the first one finishes.
        if (_state.value.saving) return
        _state.update { it.copy(dialog = YearDialog.NONE, saving = true) }
        viewModelScope.launch {
            val result = fiscalPeriodRepository.close(year)
            // saving is cleared before any event is sent, so the screen is idle again whether the
            // call succeeded or failed.
            _state.update { it.copy(saving = false) }
            when (result) {
                is AppResult.Success -> {
                    _events.emit(YearEvent.Closed(result.value.fiscalYear))
                    load()
                }
                is AppResult.Failure -> _events.emit(YearEvent.Failed(result.code))
            }
        }
    }

    fun reopen() {
        val year = _state.value.fiscalYear
        if (_state.value.saving) return
        _state.update { it.copy(dialog = YearDialog.NONE, saving = true) }
        viewModelScope.launch {
            val result = fiscalPeriodRepository.reopen(year)
            _state.update { it.copy(saving = false) }
            when (result) {
                is AppResult.Success -> {
                    _events.emit(YearEvent.Reopened(result.value.fiscalYear))
                    load()
                }
                is AppResult.Failure -> _events.emit(YearEvent.Failed(result.code))
            }
        }
    }
}
