/*
 * Drives the ledger screen for one account, taken from the route's code argument, through a single
 * state flow. Every change of period or custom window funnels into the private load, which
 * resolves the fiscal year and date range and fetches the ledger on the view-model scope. A custom
 * range, once applied, overrides the preset period until a preset is chosen again. The dialog's
 * date texts are held in state and only parsed when applied.
 */
package ir.talsarex.feature.reports

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.domain.accounting.Account
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.report.ReportPeriod
import ir.talsarex.core.domain.report.ReportRange
import ir.talsarex.core.domain.repository.ReportRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Account ledger with a period selector and a custom date range. Uses the routed fiscal year, or
 * the fiscal year that contains today when none is routed.
 */
@HiltViewModel
class AccountLedgerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val reportRepository: ReportRepository,
) : ViewModel() {

    /**
     * A missing code argument fails construction with an IllegalStateException, so the route must
     * always supply it.
     */
    private val account = Account.fromCode(
        savedStateHandle.get<String>("code")
            ?: error("Required value was null."),
    )
    /**
     * Zero means no year was routed; load then falls back to the fiscal year containing the
     * current time.
     */
    private val routedYear = savedStateHandle.get<Int>("year") ?: 0

    private val _state = MutableStateFlow(AccountLedgerUiState(account = account))
    val state: StateFlow<AccountLedgerUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    init {
        load()
    }

    fun load() = load(_state.value.period, _state.value.customRange)

    fun selectPeriod(period: ReportPeriod) {
        // Nothing to do when this preset is already shown.
        if (period == _state.value.period && _state.value.customRange == null && _state.value.ledger != null) return
        // Clearing customRange here is what returns the screen from a custom window to the chosen
        // preset.
        _state.update { it.copy(loading = true, period = period, customRange = null) }
        load(period, null)
    }

    fun openRangeDialog() = _state.update { it.copy(customRangeOpen = true, rangeInvalid = false) }
    fun closeRangeDialog() = _state.update { it.copy(customRangeOpen = false, rangeInvalid = false) }
    fun onStartDateChange(text: String) = _state.update { it.copy(startDate = text, rangeInvalid = false) }
    fun onEndDateChange(text: String) = _state.update { it.copy(endDate = text, rangeInvalid = false) }

    fun applyCustomRange() {
        val start = JalaliDate.parse(_state.value.startDate)
        val end = JalaliDate.parse(_state.value.endDate)
        // Unparseable text or a start later than the end only flags the dialog; equal dates pass,
        // giving a one-day window.
        if (start == null || end == null || JalaliDate.toEpochMillisUtc(start) > JalaliDate.toEpochMillisUtc(end)) {
            _state.update { it.copy(rangeInvalid = true) }
            return
        }
        val range = ReportRange.ofDays(start, end)
        _state.update { it.copy(customRange = range, customRangeOpen = false, rangeInvalid = false) }
        // The preset period stays in state, but the non-null range takes precedence over it in
        // load.
        load(_state.value.period, range)
    }

    private fun load(period: ReportPeriod, customRange: ReportRange?) {
        val acct = account ?: run { _state.update { it.copy(loading = false) }; return }
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val routed = routedYear
            // The year is recomputed on every load, so a screen without a routed year follows the
            // clock.
            val year = if (routed > 0) routed else JalaliDate.fiscalYearOf(System.currentTimeMillis())
            val range = customRange ?: rangeFor(period, year)
            val ledger = reportRepository.accountLedgerIn(acct, range)
            _state.update {
                // Period, fiscal year and ledger are written together, so all three always come
                // from the same load.
                it.copy(loading = false, fiscalYear = year, period = period, ledger = ledger)
            }
        }
    }

    /**
     * ALL and THIS_YEAR both yield the whole fiscal year; other presets are computed from now and
     * intersected with that year, so a window reaching outside it is cut to the year.
     */
    private fun rangeFor(period: ReportPeriod, fiscalYear: Int): ReportRange = when (period) {
        ReportPeriod.ALL, ReportPeriod.THIS_YEAR -> ReportRange.fiscalYear(fiscalYear)
        else -> ReportRange.of(period, System.currentTimeMillis())
            .intersect(ReportRange.fiscalYear(fiscalYear))
    }
}
