/*
 * Keeps the reports screen's state in one StateFlow and fills it from ReportRepository. load
 * builds everything: the year-wide trial balance and journal, the inventory, and the range-bound
 * reports from rangeReports. Period changes and custom-range changes call only reloadRangeReports,
 * which replaces the range-bound fields and leaves the rest as they are. The dialog and date-text
 * handlers only edit state and clear rangeInvalid. Both loaders run in viewModelScope; the range
 * loader waits for a running load before it reads the state.
 */
package ir.talsarex.feature.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.report.AgingSide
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
 * ViewModel صفحهٔ گزارش‌ها.
 *
 * گزارش‌ها دو بعد دارند: سال مالی انتخاب‌شده و بازهٔ زمانی. «تراز آزمایشی» و «دفتر روزنامه»
 * سالِ انتخاب‌شده را نشان می‌دهند؛ گزارش‌های بازه‌ای به بازهٔ انتخابی محدود می‌شوند.
 */
@HiltViewModel
class ReportsViewModel @Inject constructor(
    private val reportRepository: ReportRepository,
) : ViewModel() {

    /**
     * The single writable source of screen state; every handler changes it through update with
     * copy, and the UI sees only the read-only state below.
     */
    private val _state = MutableStateFlow(ReportsUiState())
    val state: StateFlow<ReportsUiState> = _state.asStateFlow()

    private var loadJob: Job? = null
    private var rangeJob: Job? = null

    init {
        // The first load passes no chosen year, so the default year rules in load decide which
        // year is shown.
        load()
    }

    /** همهٔ گزارش‌ها را برای سال مالی [chosenYear] (یا پیش‌فرض) و بازهٔ فعلی می‌سازد و سال‌های موجود را هم پیدا می‌کند. */
    fun load(chosenYear: Int? = null) {
        rangeJob?.cancel()
        loadJob = viewModelScope.launch {
            val now = System.currentTimeMillis()
            val fiscalYears = reportRepository.fiscalYears()
            val currentYear = JalaliDate.fiscalYearOf(now)
            // The year is chosen in this order: the explicit argument, then the year already in
            // state if the repository lists it, then the fiscal year that contains now. For
            // example, if state holds 1402 and fiscalYears returns only 1401, the year of now is
            // used.
            val fiscalYear = chosenYear
                ?: _state.value.fiscalYear.takeIf { it in fiscalYears }
                ?: currentYear
            // The first load builds the range from the stored period and the current time; later
            // loads (a year change) keep the range in state, so an applied custom range survives.
            val range = if (_state.value.fiscalYear == 0) ReportRange.of(_state.value.period, now) else _state.value.range
            _state.update { it.copy(range = range) }

            val trialBalance = reportRepository.trialBalance(fiscalYear)
            val journal = reportRepository.journal(fiscalYear)
            val inventory = reportRepository.inventory()
            val scoped = rangeReports(now, fiscalYear, range)
            // شامل سال انتخاب‌شده و سال جاری، و جدیدترین اول.
            val selectableYears = (fiscalYears + fiscalYear + currentYear).distinct().sortedDescending()

            // This update is the only place that clears loading, so a spinner set by selectYear
            // stays until a full load finishes.
            _state.update {
                it.copy(
                    loading = false,
                    fiscalYear = fiscalYear,
                    availableYears = selectableYears,
                    trialBalance = trialBalance,
                    periodMovements = scoped.movements,
                    balanceSheet = scoped.balanceSheet,
                    profitAndLoss = scoped.profitAndLoss,
                    entries = journal,
                    receivablesAging = scoped.receivables,
                    payablesAging = scoped.payables,
                    cashFlow = scoped.cashFlow,
                    stockFlow = scoped.stockFlow,
                    inventory = inventory,
                )
            }
        }
    }

    /** سال مالی دیگری را انتخاب می‌کند و گزارش‌ها را برای آن سال دوباره بارگذاری می‌کند. */
    fun selectYear(year: Int) {
        // Picking the year already shown does nothing and triggers no reload.
        if (year == _state.value.fiscalYear) return
        // loading is set before the asynchronous load starts, so the UI shows loading while the
        // reports are rebuilt.
        _state.update { it.copy(loading = true) }
        load(chosenYear = year)
    }

    /** سمت گزارش سنی (دریافتنی/پرداختنی) را تغییر می‌دهد. */
    fun onAgingSideChange(side: AgingSide) {
        // Both aging sides are already computed and kept in state, so switching sides needs no
        // repository call.
        _state.update { it.copy(agingSide = side) }
    }

    /**
     * بازهٔ زمانی را تغییر می‌دهد و فقط گزارش‌های بازه‌ای را دوباره می‌سازد.
     */
    fun onPeriodChange(period: ReportPeriod) {
        // The period's range is resolved against the current time at the moment of the change.
        val range = ReportRange.of(period, System.currentTimeMillis())
        _state.update { it.copy(period = period, range = range, rangeInvalid = false) }
        // Only range-bound reports are rebuilt; the trial balance, journal and inventory do not
        // depend on the period.
        reloadRangeReports()
    }

    /** دیالوگ بازهٔ دلخواه را باز می‌کند و خطای قبلی را پاک می‌کند. */
    fun openRangeDialog() {
        // The dialog opens without stale error text from an earlier failed attempt.
        _state.update { it.copy(customRangeOpen = true, rangeInvalid = false) }
    }

    fun closeRangeDialog() {
        _state.update { it.copy(customRangeOpen = false, rangeInvalid = false) }
    }

    fun onStartDateChange(text: String) {
        // Editing either date clears the error, so the message disappears as soon as the user
        // starts correcting the date.
        _state.update { it.copy(startDate = text, rangeInvalid = false) }
    }

    fun onEndDateChange(text: String) {
        _state.update { it.copy(endDate = text, rangeInvalid = false) }
    }

    /**
     * بازهٔ دلخواه را (تقویم شمسی) اعمال می‌کند؛ تاریخِ ناقص/نامعتبر یا معکوس بودن
     * بازه پیغام خطا می‌دهد و اعمال نمی‌شود.
     */
    fun applyCustomRange() {
        val start = JalaliDate.parse(_state.value.startDate)
        val end = JalaliDate.parse(_state.value.endDate)
        // Dates are compared as UTC epoch milliseconds, and an equal start and end is accepted.
        // For example, the same date in both fields gives a one-day range.
        if (start == null || end == null || JalaliDate.toEpochMillisUtc(start) > JalaliDate.toEpochMillisUtc(end)) {
            _state.update { it.copy(rangeInvalid = true) }
            return
        }
        // The dialog closes only after both dates parse and are in order; on failure it stays open
        // with the error flag set.
        val range = ReportRange.ofDays(start, end)
        _state.update {
            it.copy(range = range, customRangeOpen = false, rangeInvalid = false)
        }
        reloadRangeReports()
    }

    /** فقط گزارش‌های وابسته به بازه را تازه می‌کند. */
    private fun reloadRangeReports() {
        rangeJob?.cancel()
        rangeJob = viewModelScope.launch {
            loadJob?.join()
            val now = System.currentTimeMillis()
            // The year and range are read once any running load has finished, so a later change to
            // either is not reflected in this run.
            val fiscalYear = _state.value.fiscalYear
            val range = _state.value.range
            val scoped = rangeReports(now, fiscalYear, range)
            // تراز آزمایشی، دفتر روزنامه و موجودی کالا دست‌نخورده می‌مانند.
            _state.update {
                // Only the range-bound fields are replaced here, and loading is left unchanged.
                it.copy(
                    periodMovements = scoped.movements,
                    balanceSheet = scoped.balanceSheet,
                    profitAndLoss = scoped.profitAndLoss,
                    receivablesAging = scoped.receivables,
                    payablesAging = scoped.payables,
                    cashFlow = scoped.cashFlow,
                    stockFlow = scoped.stockFlow,
                )
            }
        }
    }

    /**
     * همهٔ گزارش‌های وابسته به بازهٔ انتخابی را می‌سازد؛ گزارش‌های سنی تا پایان بازه یا [now]
     * (هر کدام زودتر) محاسبه می‌شوند. در حالت «تمام دوره» سود و زیان و ترازنامه برای کل سال مالی
     * ساخته می‌شوند و بقیه روی اشتراک بازه با سال مالی.
     */
    private suspend fun rangeReports(now: Long, fiscalYear: Int, range: ReportRange): RangeReports {
        // تاریخ مبنای گزارش سنی: پایان بازه، حداکثر تا اکنون.
        val asOf = if (range.isAll()) now else minOf(range.endUtc, now)
        val yearRange = ReportRange.fiscalYear(fiscalYear)
        // Limiting the range to the fiscal year means a range that spills past the year's edges
        // counts only days inside the selected year.
        val scoped = range.intersect(yearRange)
        return RangeReports(
            profitAndLoss = if (range.isAll()) {
                // When the range covers everything, profit and loss and the balance sheet use the
                // whole fiscal year instead of the intersected range.
                reportRepository.profitAndLoss(fiscalYear)
            } else {
                reportRepository.profitAndLossIn(scoped)
            },
            balanceSheet = if (range.isAll()) {
                reportRepository.balanceSheet(fiscalYear)
            } else {
                reportRepository.balanceSheetAsOf(scoped)
            },
            receivables = reportRepository.aging(AgingSide.RECEIVABLE, asOf),
            payables = reportRepository.aging(AgingSide.PAYABLE, asOf),
            cashFlow = reportRepository.cashFlow(scoped),
            stockFlow = reportRepository.stockFlow(scoped),
            movements = reportRepository.accountMovements(scoped),
        )
    }
}
