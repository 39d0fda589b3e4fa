/*
 * Drives the license screen through its steps: phone entry, one-time code, activation, status and
 * store purchase. All UI data lives in one immutable state held in a flow; every action copies it
 * with `update` and never mutates it in place. Verifying a code saves a session, and later server
 * calls get their token through the session guard. Server and store calls run in `viewModelScope`.
 * A `LicenseApiException` code is copied into `error` as a plain key, not as display text. `open`
 * is the shared exit point: it sets the step, record, phase and days left together.
 */
package ir.talsarex.app.ui.license

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ir.talsarex.app.license.LicenseApi
import ir.talsarex.app.license.LicenseApiException
import ir.talsarex.app.license.LicenseRepository
import ir.talsarex.app.license.LicenseSessionGuard
import ir.talsarex.app.license.billing.BillingHost
import ir.talsarex.app.license.billing.BillingResult
import ir.talsarex.app.license.billing.StoreBilling
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.license.LicensePolicy
import ir.talsarex.core.domain.license.LicenseRecord
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LicenseViewModel @Inject constructor(
    private val api: LicenseApi,
    private val repository: LicenseRepository,
    private val sessions: LicenseSessionGuard,
) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads the read-only `state` view of it.
     */
    private val _state = MutableStateFlow(LicenseUiState())
    val state: StateFlow<LicenseUiState> = _state.asStateFlow()

    init {
        // The starting step depends on stored data. A record with a token shows status and then
        // checks with the server. A token alone means the user signed in but has no license yet.
        // Anything else restarts at phone entry.
        viewModelScope.launch {
            val record = repository.record()
            val token = repository.accessToken()
            when {
                // The missing-server check comes first, so nothing else is tried when the API is
                // not configured.
                !api.configured -> open(record, LicenseStep.PHONE, "SERVER_NOT_SET")
                record != null && !token.isNullOrBlank() -> {
                    open(record, LicenseStep.STATUS, null)
                    // The refresh is silent, so an offline start keeps the cached status and shows
                    // no error.
                    refresh(silent = true)
                }
                !token.isNullOrBlank() -> open(record, LicenseStep.ACTIVATION, null)
                else -> open(record, LicenseStep.PHONE, null)
            }
        }
    }

    fun onPhoneChange(value: String) = _state.update {
        // Dashes and spaces are dropped and only digits and '+' are kept. Any edit clears the last
        // error.
        it.copy(phone = PersianNumbers.toAsciiDigits(value).filter { c -> c.isDigit() || c == '+' }, error = null)
    }

    fun onCodeChange(value: String) = _state.update {
        it.copy(code = PersianNumbers.toAsciiDigits(value).filter { c -> c.isDigit() }, error = null)
    }

    fun onLicenseKeyChange(value: String) = _state.update {
        // Keys are compared in upper case, so "ab-12 " is stored as "AB-12".
        it.copy(licenseKey = value.trim().uppercase(), error = null)
    }

    fun requestCode() {
        val phone = _state.value.phone
        // Only the length is checked here. A 9-character entry is rejected without a network call,
        // and the server judges the rest.
        if (phone.length < 10) {
            _state.update { it.copy(error = "INVALID_PHONE") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(busy = true, error = null) }
            try {
                val message = api.requestOtp(phone)
                _state.update { it.copy(step = LicenseStep.CODE, busy = false, codeSent = true, devCode = message) }
            } catch (exception: LicenseApiException) {
                _state.update { it.copy(busy = false, error = exception.code) }
            }
        }
    }

    fun submitCode() {
        val snapshot = _state.value
        // A code under 4 digits is rejected locally and never sent.
        if (snapshot.code.length < 4) {
            _state.update { it.copy(error = "OTP_CODE_INVALID") }
            return
        }
        submit {
            val session = api.verifyOtp(snapshot.phone, snapshot.code)
            // The session must be saved before `activate`, because `activate` gets its token
            // through the session guard.
            repository.saveSession(session)
            _state.update { it.copy(step = LicenseStep.LOADING) }
            // `activate` runs in its own coroutine, so its errors are handled there and not by
            // `submit`'s catch. With `allowCreate`, a user who has no license yet lands on
            // activation with no error.
            activate(licenseKey = null, allowCreate = true)
        }
    }

    fun activateWithKey() {
        val key = _state.value.licenseKey
        if (key.isBlank()) {
            _state.update { it.copy(error = "INVALID_KEY") }
            return
        }
        // A typed key must match an existing license, so LICENSE_NOT_FOUND is shown as an error
        // here.
        submit { activate(licenseKey = key, allowCreate = false) }
    }

    fun refresh(silent: Boolean = false) {
        // Without a stored record there is no license id to refresh, so nothing happens.
        val current = _state.value.record ?: return
        viewModelScope.launch {
            if (!silent) _state.update { it.copy(busy = true) }
            try {
                val next = sessions.withAccessToken { token ->
                    api.refresh(token, current.licenseId, repository.deviceId())
                }
                repository.save(next)
                open(next.record, LicenseStep.STATUS, null)
            } catch (exception: LicenseApiException) {
                val now = System.currentTimeMillis()
                _state.update {
                    it.copy(
                        busy = false,
                        step = if (exception.code == "UNAUTHENTICATED") LicenseStep.PHONE else it.step,
                        error = if (silent) null else exception.code,
                        phase = LicensePolicy.phase(it.record, now),
                    )
                }
            }
        }
    }

    /** Starts a store purchase for [sku] and completes it with the backend. */
    fun purchase(billing: StoreBilling, host: BillingHost, sku: String) {
        viewModelScope.launch {
            // A purchase needs a session, so without one the user is sent to phone entry before
            // the store opens.
            if (repository.accessToken().isNullOrBlank()) {
                _state.update { it.copy(step = LicenseStep.PHONE, error = "UNAUTHENTICATED") }
                return@launch
            }
            _state.update { it.copy(busy = true, error = null) }
            // The store reports through a callback, which is not a suspend context, so the result
            // is handled in a new coroutine.
            billing.purchase(host, sku) { result ->
                viewModelScope.launch {
                    when (result) {
                        is BillingResult.Paid -> applyPaidPurchase(billing.store, sku, result.token)
                        BillingResult.Canceled ->
                            _state.update { it.copy(busy = false) }
                        is BillingResult.Failed ->
                            _state.update { it.copy(busy = false, error = "STORE_FAILED") }
                    }
                }
            }
        }
    }

    /** Verifies the purchase with the backend, then activates the license on this device. */
    private suspend fun applyPaidPurchase(store: String, sku: String, purchaseToken: String) {
        try {
            // The purchase is confirmed with the backend first; only then is activation asked for,
            // with a null key so the server picks the license. A failure in either call stops the
            // flow and shows that call's code.
            sessions.withAccessToken { token ->
                api.verifyPurchase(token, store, "ema", sku, purchaseToken)
            }
            val granted = sessions.withAccessToken { token ->
                api.activate(token, "ema", repository.deviceId(), null)
            }
            repository.save(granted)
            open(granted.record, LicenseStep.STATUS, null)
        } catch (exception: LicenseApiException) {
            _state.update { it.copy(busy = false, error = exception.code) }
        }
    }

    fun logout() {
        viewModelScope.launch {
            repository.forget()
            // The state is replaced with a fresh default, so no record, input or error survives
            // logout.
            _state.update { LicenseUiState(step = LicenseStep.PHONE) }
        }
    }

    private fun activate(licenseKey: String?, allowCreate: Boolean) {
        viewModelScope.launch {
            _state.update { it.copy(busy = true, error = null) }
            try {
                val next = sessions.withAccessToken { token ->
                    api.activate(token, "ema", repository.deviceId(), licenseKey)
                }
                repository.save(next)
                open(next.record, LicenseStep.STATUS, null)
            } catch (exception: LicenseApiException) {
                // Only the code-login path treats a missing license as normal. An explicit key
                // that is not found still shows the error.
                val silentMiss = allowCreate && exception.code == "LICENSE_NOT_FOUND"
                _state.update {
                    it.copy(
                        step = LicenseStep.ACTIVATION,
                        busy = false,
                        error = if (silentMiss) null else exception.code,
                    )
                }
            }
        }
    }

    /**
     * Sets busy before the block runs. It clears busy on success and maps any
     * `LicenseApiException` to its code. Other exception types are not caught here.
     */
    private fun submit(block: suspend () -> Unit) {
        viewModelScope.launch {
            _state.update { it.copy(busy = true, error = null) }
            try {
                block()
                _state.update { it.copy(busy = false) }
            } catch (exception: LicenseApiException) {
                _state.update { it.copy(busy = false, error = exception.code) }
            }
        }
    }

    private fun open(record: LicenseRecord?, step: LicenseStep, error: String?) {
        val now = System.currentTimeMillis()
        _state.update {
            it.copy(
                step = step,
                busy = false,
                error = error,
                record = record,
                phase = LicensePolicy.phase(record, now),
                daysLeft = record?.let { stored -> LicensePolicy.daysLeft(stored, now) } ?: 0L,
            )
        }
    }
}
