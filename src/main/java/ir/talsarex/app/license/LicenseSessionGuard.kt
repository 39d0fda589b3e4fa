/*
 * Runs a call that needs an access token. If the call fails with an UNAUTHENTICATED error, it
 * renews the session once through the refresh token and retries with the new token. A missing or
 * blank access token fails right away, with no renewal.
 */
package ir.talsarex.app.license

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LicenseSessionGuard @Inject constructor(
    private val api: LicenseApi,
    private val repository: LicenseRepository,
) {
    suspend fun <T> withAccessToken(block: suspend (String) -> T): T {
        val token = repository.accessToken()?.takeIf { it.isNotBlank() }
            ?: throw LicenseApiException("UNAUTHENTICATED")
        return try {
            block(token)
        } catch (error: LicenseApiException) {
            if (error.code != "UNAUTHENTICATED") throw error
            val renewedToken = renew() ?: throw error
            block(renewedToken)
        }
    }

    private suspend fun renew(): String? {
        val refreshToken = repository.refreshToken()?.takeIf { it.isNotBlank() } ?: return null
        // Any refresh failure, including a thrown exception, clears the stored session and returns
        // null, so the caller rethrows the original error.
        val renewed = runCatching { api.refreshSession(refreshToken) }.getOrNull()
        if (renewed == null) {
            repository.clearSession()
            return null
        }
        repository.saveSession(renewed)
        return renewed.accessToken
    }
}
