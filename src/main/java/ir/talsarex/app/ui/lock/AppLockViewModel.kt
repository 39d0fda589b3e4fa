/*
 * Keeps the app lock state as a StateFlow for the UI. On creation it reads the stored PIN record
 * and biometric flag from app metadata and starts locked if a PIN exists. The host calls
 * onBackground and later onForeground, which rereads those settings and locks again after at least
 * a minute away. unlock and unlockWithBiometric only clear the locked flag.
 */
package ir.talsarex.app.ui.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ir.talsarex.core.domain.repository.AppMetaRepository
import ir.talsarex.core.domain.security.BiometricLock
import ir.talsarex.core.domain.security.PinLock
import ir.talsarex.core.domain.security.StoredPin

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * App-wide auto-lock. Re-locks the app whenever it returns from the background after
 * [RELOCK_AFTER_MS] and a PIN is set. First launch is locked too when a PIN is set.
 */
class AppLockViewModel @Inject constructor(
    private val appMetaRepository: AppMetaRepository
) : ViewModel() {

    private val _state = MutableStateFlow(AppLockUiState())
    val state: StateFlow<AppLockUiState> = _state.asStateFlow()

    /**
     * Decoded record from the "app_lock" value; null means no PIN, which also forces the biometric
     * flag off.
     */
    private var stored: StoredPin? = null
    private var biometricStored = false

    /** Epoch millis the app was backgrounded, or null if it never left the foreground. */
    private var backgroundedAtUtc: Long? = null

    /**
     * Until this coroutine finishes, the state reports loading = true and locked = false.
     */
    init {
        viewModelScope.launch {
            refreshPin()
            _state.update {
                it.copy(
                    loading = false,
                    pinSet = stored != null,
                    locked = stored != null,
                    biometricEnabled = biometricStored
                )
            }
        }
    }

    /** Try a typed PIN. Returns true (and unlocks) on a match. */
    fun unlock(pin: String): Boolean {
        // A failed check returns false and leaves the state unchanged.
        if (!PinLock.verify(pin, stored)) return false
        _state.update { it.copy(locked = false) }
        return true
    }

    /** Unlock after a successful biometric prompt (no-op without a valid PIN record). */
    fun unlockWithBiometric() {
        // Reads the flag from the state rather than biometricStored, so it reflects the last state
        // update.
        if (_state.value.biometricEnabled && stored != null) {
            _state.update { it.copy(locked = false) }
        }
    }

    /** Activity went to background. */
    fun onBackground() {
        backgroundedAtUtc = System.currentTimeMillis()
    }

    /** Activity came back to foreground — re-lock if away long enough, and pick up any
     *  PIN/biometric change. */
    fun onForeground() {
        // With no earlier onBackground there is no timestamp, so nothing is refreshed or locked.
        val since = backgroundedAtUtc ?: return
        // Cleared at once, so a second onForeground before the next onBackground returns early.
        backgroundedAtUtc = null
        viewModelScope.launch {
            refreshPin()
            val away = System.currentTimeMillis() - since
            // Example: backgrounded at 10_000 and back at 70_000 gives away = 60_000, which meets
            // the limit and locks; 69_999 would not.
            val relock = away >= RELOCK_AFTER_MS
            _state.update {
                // An already locked app stays locked; an unlocked one is locked only when a PIN
                // exists and the time limit was reached.
                it.copy(
                    pinSet = stored != null,
                    locked = it.locked || (stored != null && relock),
                    biometricEnabled = biometricStored
                )
            }
        }
    }

    private suspend fun refreshPin() {
        // Any exception from the read is caught and becomes null before decoding.
        val raw = runCatching { appMetaRepository.value("app_lock") }.getOrNull()
        stored = StoredPin.decode(raw)
        if (stored == null) {
            biometricStored = false
        } else {
            // The biometric value is read only when a PIN record exists.
            val bio = runCatching { appMetaRepository.value("app_lock_biometric") }.getOrNull()
            biometricStored = BiometricLock.isEnabled(bio)
        }
    }

    private companion object {
        const val RELOCK_AFTER_MS = 60_000L // 1 minute away → lock
    }
}
