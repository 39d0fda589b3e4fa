/*
 * Talks to the license server over JSON POST requests for OTP login, token refresh, license
 * activation and refresh, and purchase verification. Each public call builds a body and hands a
 * reader lambda to post. post tries the configured base URLs in turn, starting from the last one
 * that answered, and moves to the next only on network failures. postOnce sends one request, turns
 * non-2xx replies into LicenseApiException carrying the server's code, and passes the "data"
 * object to the reader. The working index is the only state shared between calls.
 */
package ir.talsarex.app.license

import ir.talsarex.app.BuildConfig
import ir.talsarex.core.domain.license.LicenseRecord
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

// کلاینتِ HTTP سرورِ مجوز؛ فقط با HttpURLConnection.
@Singleton
class LicenseApi @Inject constructor() {

    private val bases: List<String> = listOf("https://app.license.example", "https://agent.license.example")
        .map { it.trim().trimEnd('/') }
        .filter { it.isNotEmpty() }
        .map { if (it.endsWith("/api/v1")) it else "$it/api/v1" }

    // اندیسِ آخرین سروری که پاسخ داده؛ درخواستِ بعدی از همان شروع می‌شود.
    @Volatile
    private var working: Int = 0

    /**
     * False only when no base survived normalisation; in that case every request fails with
     * SERVER_NOT_SET.
     */
    val configured: Boolean get() = bases.isNotEmpty()

    /**
     * Returns devCode only when BuildConfig.SHOW_DEV_CODE is set and the code is non-blank,
     * otherwise null even on success; server errors still throw.
     */
    suspend fun requestOtp(phone: String): String? {
        val body = JSONObject().put("phone", phone)
        return post("/auth/otp/request", body, null) { data ->
            if (BuildConfig.SHOW_DEV_CODE) data.optString("devCode").takeIf { it.isNotBlank() } else null
        }
    }

    /**
     * Both tokens must be present and non-blank, or the call fails with BAD_ANSWER.
     */
    suspend fun verifyOtp(phone: String, code: String): LicenseSession {
        val body = JSONObject().put("phone", phone).put("code", code)
        return post("/auth/otp/verify", body, null) { data ->
            LicenseSession(required(data, "accessToken"), required(data, "refreshToken"))
        }
    }

    suspend fun refreshSession(refreshToken: String): LicenseSession {
        val body = JSONObject().put("refreshToken", refreshToken)
        return post("/auth/refresh", body, null) { data ->
            LicenseSession(required(data, "accessToken"), required(data, "refreshToken"))
        }
    }

    suspend fun activate(accessToken: String, appCode: String, deviceId: String, licenseCode: String?): LicenseAnswer {
        val body = JSONObject().put("appCode", appCode).put("deviceId", deviceId).apply {
            // A null or blank licenseCode is left out of the body entirely rather than sent empty.
            if (!licenseCode.isNullOrBlank()) put("licenseCode", licenseCode)
        }
        // deviceId is passed through so the stored record names the device it was activated for.
        return post("/licenses/activate", body, accessToken) { answer(it, deviceId) }
    }

    suspend fun refresh(accessToken: String, licenseId: String, deviceId: String): LicenseAnswer {
        val body = JSONObject().put("licenseId", licenseId).put("deviceId", deviceId)
        return post("/licenses/refresh", body, accessToken) { answer(it, deviceId) }
    }

    /**
     * licenseId becomes null when blank, a missing planCode becomes an empty string, and a missing
     * reused becomes false.
     */
    suspend fun verifyPurchase(
        accessToken: String,
        store: String,
        appCode: String,
        sku: String,
        token: String,
    ): PurchaseVerified = post(
        "/purchases/verify",
        JSONObject()
            .put("store", store)
            .put("appCode", appCode)
            .put("sku", sku)
            .put("token", token),
        accessToken,
    ) { data ->
        PurchaseVerified(
            licenseId = data.optString("licenseId").takeIf { it.isNotBlank() },
            planCode = data.optString("planCode"),
            reused = data.optBoolean("reused"),
        )
    }

    /**
     * getJSONObject and getLong throw JSONException when "license", "receipt" or either expiry is
     * missing, so those fields are mandatory, while planCode and planTitle may be absent.
     */
    private fun answer(data: JSONObject, deviceId: String): LicenseAnswer {
        val license = data.getJSONObject("license")
        val receipt = data.getJSONObject("receipt")
        val planCode = receipt.optString("planCode")
        val planTitle = license.optString("planTitle").takeIf { it.isNotBlank() }
        val expiresAtUtc = receipt.getLong("expiresAtUtc")
        val offlineValidUntilUtc = receipt.getLong("offlineValidUntilUtc")
        // The record is stamped with the device clock at the moment the answer is parsed.
        val record = LicenseRecord(
            required(license, "id"),
            planCode,
            expiresAtUtc,
            offlineValidUntilUtc,
            System.currentTimeMillis(),
            deviceId,
            planTitle,
        )
        return LicenseAnswer(record, expiresAtUtc, offlineValidUntilUtc)
    }

    /**
     * Rotation starts at working: with two bases and working = 1, the order tried is 1 then 0.
     * Only the NETWORK code moves on to the next base; any other code is rethrown at once without
     * trying the rest.
     */
    private suspend fun <T> post(path: String, body: JSONObject, bearer: String?, read: (JSONObject) -> T): T =
        withContext(Dispatchers.IO) {
            if (bases.isEmpty()) throw LicenseApiException("SERVER_NOT_SET")
            var lastNetwork: LicenseApiException? = null
            for (offset in bases.indices) {
                val index = (working + offset) % bases.size
                try {
                    val result = postOnce(bases[index], path, body, bearer, read)
                    // working moves only on success, so a failing base is not retried first next
                    // time.
                    working = index
                    return@withContext result
                } catch (exception: LicenseApiException) {
                    if (exception.code != "NETWORK") throw exception
                    lastNetwork = exception
                }
            }
            throw lastNetwork ?: LicenseApiException("NETWORK")
        }

    /**
     * Timeouts are in milliseconds: 10 s to connect and 15 s to read.
     */
    private fun <T> postOnce(base: String, path: String, body: JSONObject, bearer: String?, read: (JSONObject) -> T): T {
        val connection = (URL(base + path).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            connectTimeout = 10_000
            readTimeout = 15_000
            doOutput = true
            setRequestProperty("content-type", "application/json; charset=utf-8")
            setRequestProperty("accept", "application/json")
            if (bearer != null) setRequestProperty("authorization", "Bearer $bearer")
        }
        try {
            connection.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            // On an error status errorStream may be null, giving an empty body, so a bare 500
            // reply becomes code "HTTP_500".
            val stream = if (status in 200..299) connection.inputStream else connection.errorStream
            val raw = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            val json = if (raw.isBlank()) JSONObject() else JSONObject(raw)
            if (status !in 200..299) throw LicenseApiException(json.optString("code", "HTTP_$status"))
            // Successful replies must wrap the payload in a "data" object.
            return read(json.getJSONObject("data"))
        } catch (exception: LicenseApiException) {
            throw exception
        } catch (exception: IOException) {
            // Every IOException, timeouts included, is mapped to NETWORK, the one code post fails
            // over on.
            throw LicenseApiException("NETWORK")
        } finally {
            connection.disconnect()
        }
    }

    /**
     * optString returns an empty string for a missing name, so both missing and blank values end
     * in BAD_ANSWER.
     */
    private fun required(json: JSONObject, name: String): String =
        json.optString(name).ifBlank { throw LicenseApiException("BAD_ANSWER") }
}
