/*
 * Keeps the license state in the app_meta key-value store: the license record as a JSON string,
 * the access and refresh token pair, and a device identifier. record() decodes the JSON that
 * save() writes. currentPhase() passes that decoded record, or null, to LicensePolicy along with a
 * timestamp. Clearing writes empty strings rather than removing keys.
 */
package ir.talsarex.app.license

import ir.talsarex.core.domain.license.LicensePhase
import ir.talsarex.core.domain.license.LicensePolicy
import ir.talsarex.core.domain.license.LicenseRecord
import ir.talsarex.core.domain.repository.AppMetaRepository
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject

/**
 * مخزن لایسنس: ردیف فعلی + توکن‌های دسترسی/تمدید از app_meta، و شناسهٔ دستگاه.
 */
@Singleton
class LicenseRepository @Inject constructor(
    private val appMetaRepository: AppMetaRepository,
) {

    suspend fun record(): LicenseRecord? = appMetaRepository.value(KEY_RECORD)?.let {
        // Any parse failure yields null instead of throwing, including a missing required key or
        // the empty string written by forget().
        runCatching {
            val json = JSONObject(it)
            LicenseRecord(
                licenseId = json.getString("licenseId"),
                planCode = json.optString("planCode"),
                expiresAtUtc = json.getLong("expiresAtUtc"),
                offlineValidUntilUtc = json.getLong("offlineValidUntilUtc"),
                checkedAtUtc = json.getLong("checkedAtUtc"),
                deviceId = json.getString("deviceId"),
                planTitle = json.optString("planTitle").takeIf { value -> value.isNotBlank() },
            )
        }.getOrNull()
    }

    suspend fun currentPhase(nowUtc: Long = System.currentTimeMillis()): LicensePhase =
        LicensePolicy.phase(record(), nowUtc)

    /**
     * Only the answer's record is stored here; tokens are stored separately through saveSession().
     */
    suspend fun save(answer: LicenseAnswer) {
        val r = answer.record
        val json = JSONObject()
            .put("licenseId", r.licenseId)
            .put("planCode", r.planCode)
            .put("expiresAtUtc", r.expiresAtUtc)
            .put("offlineValidUntilUtc", r.offlineValidUntilUtc)
            .put("checkedAtUtc", r.checkedAtUtc)
            .put("deviceId", r.deviceId)
            .put("planTitle", r.planTitle ?: "")
            .toString()
        appMetaRepository.put(KEY_RECORD, json)
    }

    suspend fun saveSession(session: LicenseSession) {
        appMetaRepository.put(KEY_ACCESS_TOKEN, session.accessToken)
        appMetaRepository.put(KEY_REFRESH_TOKEN, session.refreshToken)
    }

    suspend fun accessToken(): String? = appMetaRepository.value(KEY_ACCESS_TOKEN)
    suspend fun refreshToken(): String? = appMetaRepository.value(KEY_REFRESH_TOKEN)

    /**
     * The tokens are overwritten with empty strings, so accessToken() and refreshToken() then
     * return "" rather than null.
     */
    suspend fun clearSession() {
        appMetaRepository.put(KEY_ACCESS_TOKEN, "")
        appMetaRepository.put(KEY_REFRESH_TOKEN, "")
    }

    /**
     * The device id is not cleared, so the same id survives forgetting the license.
     */
    suspend fun forget() {
        clearSession()
        appMetaRepository.put(KEY_RECORD, "")
    }

    /** شناسهٔ یکتای پایدار دستگاه؛ در نخستین درخواست ساخته و ماندگار می‌شود. */
    suspend fun deviceId(): String {
        val saved = appMetaRepository.value(KEY_DEVICE_ID)
        // A blank stored value counts as absent, so a new UUID replaces it and is saved for later
        // calls.
        if (!saved.isNullOrBlank()) return saved
        val fresh = UUID.randomUUID().toString()
        appMetaRepository.put(KEY_DEVICE_ID, fresh)
        return fresh
    }

    companion object {
        const val KEY_ACCESS_TOKEN = "license.accessToken"
        const val KEY_REFRESH_TOKEN = "license.refreshToken"
        const val KEY_RECORD = "license.record"
        const val KEY_DEVICE_ID = "license.deviceId"
        const val APP_CODE = "ema"
    }
}
