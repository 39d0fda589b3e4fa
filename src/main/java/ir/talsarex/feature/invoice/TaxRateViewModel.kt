/*
 * Holds the business tax-rate screen state. load fills the percent field from the rate in effect
 * now, and onPercentChange records edits. save checks the typed whole percent and stores it as a
 * new rate starting at today's UTC midnight. It then reports the outcome both in state and as a
 * one-shot event.
 */
package ir.talsarex.feature.invoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.talsarex.core.common.AppResult
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.tax.TaxRate
import ir.talsarex.core.domain.tax.TaxRateRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** نرخ مالیات کسب‌وکار: بارگذاری نرخ فعلی و ذخیرهٔ درصد تازه از ابتدای روز جاری (UTC). */
@HiltViewModel
class TaxRateViewModel @Inject constructor(
    private val repository: TaxRateRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(TaxRateUiState())
    val state: StateFlow<TaxRateUiState> = _state.asStateFlow()

    /**
     * With no replay, an event emitted while nobody collects is dropped; the four-slot buffer lets
     * emit return at once while a collector lags.
     */
    private val _events = MutableSharedFlow<TaxRateEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<TaxRateEvent> = _events.asSharedFlow()

    init {
        load()
    }

    fun onPercentChange(value: String) {
        _state.update { it.copy(percent = value, invalid = false) }
    }

    fun save() {
        val current = _state.value
        // saving is set synchronously below, before the coroutine runs, so a second tap during a
        // save returns here and cannot add a second rate.
        if (current.saving) return
        // In thousandths of a percent, so a loaded 9.5 is saved as 950 bp, not 900.
        val value = PersianNumbers.parseQuantity(current.percent)
        // Only 0 to 100 with at most two decimals pass; unparsable text gives null and, like
        // out-of-range values, only raises invalid, which the next edit clears.
        if (value == null || value < 0 || value > 100_000 || value % 10 != 0L) {
            _state.update { it.copy(invalid = true) }
            return
        }
        _state.update { it.copy(saving = true, invalid = false) }
        viewModelScope.launch {
            // درصد به واحد پایه (صدم درصد) تبدیل می‌شود
            val rate = TaxRate((value / 10).toInt(), startOfUtcDay())
            // Both branches reset saving so a failed save can be retried; only success updates
            // rateBp, e.g. 12 is stored as 1200.
            when (val result = repository.addRate(rate)) {
                is AppResult.Success -> {
                    _state.update {
                        it.copy(
                            saving = false,
                            currentRateBp = rate.rateBp,
                            percent = PersianNumbers.formatQuantity(value),
                        )
                    }
                    _events.emit(TaxRateEvent.Saved)
                }
                is AppResult.Failure -> {
                    _state.update { it.copy(saving = false) }
                    _events.emit(TaxRateEvent.Failed(result.code))
                }
            }
        }
    }

    private fun load() {
        viewModelScope.launch {
            // percent shows the exact rate, e.g. 1200 shows as 12 and 950 as 9.5.
            val rate = repository.businessRateBp(System.currentTimeMillis())
            _state.update {
                it.copy(
                    loading = false,
                    currentRateBp = rate,
                    percent = PersianNumbers.formatQuantity(rate * 10L),
                )
            }
        }
    }

    /**
     * Integer division drops the time of day: 90,000,000 ms becomes 86,400,000.
     */
    private fun startOfUtcDay(): Long = System.currentTimeMillis() / MILLIS_PER_DAY * MILLIS_PER_DAY

    private companion object {
        const val MILLIS_PER_DAY = 86_400_000L
    }
}
