/*
 * Reads the stored setup flag once, when the view model is created, and exposes it as a nullable
 * state flow. Observers can then tell "not loaded yet" (null) apart from false and true.
 */
package ir.talsarex.app.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.talsarex.core.domain.repository.AppMetaRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** حالت اولیهٔ برنامه: آیا راه‌اندازی اولیه انجام شده است یا نه. */
class MainViewModel @Inject constructor(
    private val appMetaRepository: AppMetaRepository,
) : ViewModel() {

    /**
     * Stays null until the read in init finishes. Only the exact string "true" gives true; any
     * other result, null included, gives false.
     */
    private val _setupCompleted = MutableStateFlow<Boolean?>(null)
    val setupCompleted: StateFlow<Boolean?> = _setupCompleted.asStateFlow()

    init {
        // The read runs in viewModelScope, so it is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch {
            _setupCompleted.value =
                appMetaRepository.value(KEY_SETUP_COMPLETED) == "true"
        }
    }

    companion object {
        const val KEY_SETUP_COMPLETED = "setup_completed"
    }
}
