/*
 * Backs the app-lock settings screen by reading the stored PIN record and the biometric flag from
 * AppMetaRepository, exposing them as a LockSetupUiState flow and writing changes back. Field
 * edits only update the form and clear any error or message. save and remove check the form
 * synchronously, set saving, write in a coroutine and then call load. load re-reads storage,
 * empties the fields and clears saving. The cached stored record decides whether the current PIN
 * must be checked and whether biometrics can be toggled.
 */
package ir.talsarex.app.ui.lock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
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

@HiltViewModel
class LockSetupViewModel @Inject constructor(
    private val appMetaRepository: AppMetaRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LockSetupUiState())
    val state: StateFlow<LockSetupUiState> = _state.asStateFlow()

    /**
     * Decoded PIN record from the last load; null means no PIN is set. It is null until the first
     * load finishes.
     */
    private var stored: StoredPin? = null

    init { load() }

    fun onChangeCurrent(value: String) { _state.update { it.copy(current = value, error = null, message = null) } }
    fun onChangeNew(value: String) { _state.update { it.copy(newPin = value, error = null, message = null) } }
    fun onChangeRepeat(value: String) { _state.update { it.copy(repeat = value, error = null, message = null) } }

    /**
     * Publishes whether biometric unlock is available on the device.
     * No-op if the value hasn't changed.
     */
    fun onBiometricAvailable(available: Boolean) {
        if (_state.value.biometricAvailable != available) {
            _state.update { it.copy(biometricAvailable = available) }
        }
    }

    /**
     * Enables/disables biometric unlock - written immediately, not staged
     * behind "Save". Ignored while saving or when no PIN is set.
     */
    fun setBiometricEnabled(enabled: Boolean) {
        if (_state.value.saving || stored == null) return
        viewModelScope.launch {
            // The toggle only shows the requested value once the write has succeeded; after a
            // failed write it keeps its previous value.
            runCatching {
                appMetaRepository.put("app_lock_biometric", BiometricLock.encode(enabled))
            }.onSuccess {
                _state.update { it.copy(biometricEnabled = enabled, error = null, message = null) }
            }
        }
    }

    fun save() {
        // Snapshot taken once, so the coroutine writes the PIN that was validated even if the
        // fields change meanwhile.
        val s = _state.value
        if (s.saving) return

        // Changing/setting a PIN always requires proving who you are first,
        // if one is already set.
        if (stored != null && !PinLock.verify(s.current, stored)) {
            _state.update { it.copy(error = LockFormError.WRONG_CURRENT) }
            return
        }
        if (!PinLock.isAcceptable(s.newPin)) {
            _state.update { it.copy(error = LockFormError.SHORT) }
            return
        }
        // Both entries are compared after PinLock.normalize, so inputs that normalize to the same
        // value count as a match.
        if (PinLock.normalize(s.newPin) != PinLock.normalize(s.repeat)) {
            _state.update { it.copy(error = LockFormError.MISMATCH) }
            return
        }
        // saving stays true until load finishes, so repeated taps on save, remove or the biometric
        // toggle are ignored in between.
        _state.update { it.copy(error = null, saving = true) }
        viewModelScope.launch {
            // The newly created PIN record replaces whatever was stored before.
            val written = runCatching { appMetaRepository.put("app_lock", PinLock.create(s.newPin).encode()) }.isSuccess
            // After a successful write load re-reads storage, so hasPin reflects what storage
            // actually holds; after a failed write the form is kept as entered.
            if (written) load(LockMessage.SAVED) else _state.update { it.copy(saving = false) }
        }
    }

    fun remove() {
        val s = _state.value
        if (s.saving) return
        if (!PinLock.verify(s.current, stored)) {
            _state.update { it.copy(error = LockFormError.WRONG_CURRENT) }
            return
        }
        _state.update { it.copy(error = null, saving = true) }
        viewModelScope.launch {
            val cleared = runCatching { appMetaRepository.put("app_lock", "") }.isSuccess
            // Biometric unlock is cleared together with the PIN.
            runCatching { appMetaRepository.put("app_lock_biometric", "") }
            load(if (cleared) LockMessage.REMOVED else null)
        }
    }

    /**
     * Called at init and after every save or remove. A failed read is treated as a missing value.
     */
    private fun load(message: LockMessage? = null) {
        viewModelScope.launch {
            stored = StoredPin.decode(runCatching { appMetaRepository.value("app_lock") }.getOrNull())
            val biometricEnabled = BiometricLock.isEnabled(
                runCatching { appMetaRepository.value("app_lock_biometric") }.getOrNull(),
            )
            _state.update {
                it.copy(
                    loading = false,
                    enabled = stored != null,
                    current = "",
                    newPin = "",
                    repeat = "",
                    error = null,
                    message = message,
                    saving = false,
                    biometricEnabled = biometricEnabled && stored != null,
                )
            }
        }
    }
}
