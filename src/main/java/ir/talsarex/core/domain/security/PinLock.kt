/*
 * Turns a PIN typed in Persian, Arabic-Indic or ASCII digits into ASCII digits, then hashes it
 * with PBKDF2 into a StoredPin or checks it against one. Both create and verify pass the input
 * through normalize first, so the same number keyed in Persian digits or ASCII digits gives the
 * same hash.
 */
package ir.talsarex.core.domain.security

import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * The offline owner PIN app lock. Hashing is PBKDF2 with a random per-PIN salt;
 * verification re-derives the hash and compares it in **constant time** so a
 * timing side-channel cannot leak the PIN.
 *
 * The plaintext PIN is only ever held in local variables here — it is never
 * stored (only [StoredPin]) and never logged. Callers must not persist or log
 * the PIN they pass in.
 */
object PinLock {
    const val MIN_LENGTH: Int = 4
    const val MAX_LENGTH: Int = 8

    private const val ITERATIONS: Int = 120_000
    private const val KEY_BITS: Int = 256
    private const val SALT_BYTES: Int = 16

    /** The settings key holding the encoded [StoredPin]. */
    const val LOCK_KEY: String = "app_lock"

    /**
     * Normalises raw keyed/pasted PIN text to ASCII digits: Persian (U+06F0–U+06F9)
     * and Arabic-Indic (U+0660–U+0669) digits map to 0–9, ASCII digits pass, and every
     * other character is dropped.
     */
    fun normalize(input: String): String = buildString(input.length) {
        for (c in input) {
            // For example, U+06F3 gives code minus 0x06F0 = 3, appended as '3'; a space or letter
            // matches no branch and is dropped.
            when (val code = c.code) {
                in PERSIAN_ZERO..PERSIAN_NINE -> append(('0' + (code - PERSIAN_ZERO)))
                in ARABIC_ZERO..ARABIC_NINE -> append(('0' + (code - ARABIC_ZERO)))
                in '0'.code..'9'.code -> append(c)
            }
        }
    }

    /** Whether [pin] (already [normalize]d or raw — it normalises itself) is a valid length. */
    fun isAcceptable(pin: String): Boolean {
        // Length is counted after normalisation, so spaces or dashes in the input do not count
        // toward the 4 to 8 digits.
        val digits = normalize(pin).length
        return digits >= MIN_LENGTH && digits <= MAX_LENGTH
    }

    /** Hashes [pin] with a fresh random salt for storage. */
    fun create(pin: String): StoredPin {
        val digits = normalize(pin)
        require(isAcceptable(digits)) { "pin must be $MIN_LENGTH..$MAX_LENGTH digits" }
        // A fresh salt on every call means the same PIN yields a different hash each time it is
        // set.
        val salt = ByteArray(SALT_BYTES).also { SecureRandom().nextBytes(it) }
        return StoredPin(ITERATIONS, salt.toHex(), derive(digits, salt, ITERATIONS))
    }

    /**
     * Checks [pin] against [stored] in constant time. False when [stored] is null
     * (no PIN set), its salt is malformed, or the PIN is wrong.
     */
    fun verify(pin: String, stored: StoredPin?): Boolean {
        val record = stored ?: return false
        val salt = record.saltHex.fromHex() ?: return false
        // Uses the record's own iteration count rather than ITERATIONS, so the re-derived hash
        // lines up with the one create produced.
        val candidate = derive(normalize(pin), salt, record.iterations)
        // Both sides are lowercase hex strings compared as bytes; any difference in length or
        // content returns false.
        return MessageDigest.isEqual(
            candidate.encodeToByteArray(),
            record.hashHex.encodeToByteArray(),
        )
    }

    private fun derive(pin: String, salt: ByteArray, iterations: Int): String {
        val spec = PBEKeySpec(pin.toCharArray(), salt, iterations, KEY_BITS)
        return try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(spec)
                .encoded
                .toHex()
        } finally {
            // Clears the spec's copy of the PIN characters even when key derivation throws.
            spec.clearPassword()
        }
    }

    private const val PERSIAN_ZERO = 0x06F0
    private const val PERSIAN_NINE = 0x06F9
    private const val ARABIC_ZERO = 0x0660
    private const val ARABIC_NINE = 0x0669
}
