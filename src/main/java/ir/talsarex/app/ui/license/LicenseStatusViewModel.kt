/*
 * Publishes the license phase, days left and plan title as StateFlows computed by LicensePolicy
 * from the locally stored record. read() recomputes all three. refreshFromServerIfDue() can fetch
 * and save a newer license, then calls read(), so the flows show the final stored record. Both run
 * asynchronously in viewModelScope, so the flows hold their initial values until the first read
 * finishes.
 */
package ir.talsarex.app.ui.license

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import ir.talsarex.app.license.LicenseApi
import ir.talsarex.app.license.LicenseApiException
import ir.talsarex.app.license.LicenseRepository
import ir.talsarex.app.license.LicenseSessionGuard
import ir.talsarex.core.domain.license.LicensePhase
import ir.talsarex.core.domain.license.LicensePolicy

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * نمای وضعیت مجوز: رکورد محلی را می‌خواند و در صورت نیاز آن را از سرور تازه می‌کند.
 */
@HiltViewModel
class LicenseStatusViewModel @Inject constructor(
    private val repository: LicenseRepository,
    private val api: LicenseApi,
    private val sessions: LicenseSessionGuard,
) : ViewModel() {

    /**
     * Null until a read() finishes. read() passes the record to LicensePolicy.phase even when it
     * is null.
     */
    private val _phase = MutableStateFlow<LicensePhase?>(null)
    val phase: StateFlow<LicensePhase?> = _phase.asStateFlow()

    /**
     * Stays 0 when no local record exists, because read() substitutes 0L in that case.
     */
    private val _daysLeft = MutableStateFlow(0L)
    val daysLeft: StateFlow<Long> = _daysLeft.asStateFlow()

    // عنوان پلن همین رکورد — فقط نمایش.
    private val _planTitle = MutableStateFlow<String?>(null)
    val planTitle: StateFlow<String?> = _planTitle.asStateFlow()

    /** همان تصمیم هسته را از رکورد محلی بازخوانی کن — بدون Refresh. */
    fun read() {
        viewModelScope.launch {
            val r = repository.record()
            val now = System.currentTimeMillis()
            // Both values use the single `now`, so phase and daysLeft are measured against the
            // same instant.
            _phase.value = LicensePolicy.phase(r, now)
            _daysLeft.value = r?.let { LicensePolicy.daysLeft(it, now) } ?: 0L
            _planTitle.value = r?.planTitle
        }
    }

    /**
     * فقط وقتی رکورد محلی وجود دارد، API پیکربندی شده و `needsRefresh` برقرار است،
     * مجوز با توکن دسترسی ([LicenseSessionGuard]) از سرور تازه و ذخیره می‌شود.
     * خطای UNAUTHENTICATED جلسه را پاک می‌کند؛ در پایان وضعیت دوباره خوانده می‌شود.
     */
    fun refreshFromServerIfDue() {
        viewModelScope.launch {
            // Each early return here also skips the trailing read(), so the flows keep whatever
            // values they already had.
            val r = repository.record() ?: return@launch
            if (!api.configured) return@launch
            val now = System.currentTimeMillis()
            if (!LicensePolicy.needsRefresh(r, now)) return@launch
            try {
                // Any exception from withAccessToken or refresh skips save and is handled by the
                // catch below.
                val answer = sessions.withAccessToken { token ->
                    api.refresh(token, r.licenseId, repository.deviceId())
                }
                repository.save(answer)
            } catch (error: Throwable) {
                // بقیهٔ خطاها نادیده گرفته می‌شوند.
                if (error is LicenseApiException && error.code == "UNAUTHENTICATED") {
                    // Only an UNAUTHENTICATED API error clears the session. Other failures leave
                    // the stored record untouched before read() runs.
                    repository.clearSession()
                }
            }
            // حالت/روزهای باقی‌ماندهٔ نمایشی، از رکورد نهاییِ ذخیره‌شده خوانده می‌شود.
            read()
        }
    }
}
