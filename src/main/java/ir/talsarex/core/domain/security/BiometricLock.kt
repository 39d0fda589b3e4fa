/*
 * Maps the biometric opt-in to and from one stored string under KEY; only the exact ENABLED value
 * reads as on, so null or anything else means off.
 */
package ir.talsarex.core.domain.security

/**
 * The biometric opt-in, persisted as one key. This only records *whether* the
 * owner asked to unlock with a fingerprint/face.
 */
object BiometricLock {
    const val KEY = "app_lock_biometric"

    /** Decodes the biometric opt-in; off unless explicitly set. */
    fun isEnabled(stored: String?): Boolean = stored == ENABLED

    fun encode(enabled: Boolean): String = if (enabled) ENABLED else ""

    private const val ENABLED = "1"
}
