/*
 * Seals raw database bytes into a passphrase-protected container, opens such containers again, and
 * suggests a dated export name. seal derives an AES key from the passphrase with a new random salt
 * and the fixed iteration count, encrypts under a new random IV, and writes the header fields
 * ahead of the ciphertext. open reads the same fields back in the same order and derives the key
 * with the iteration count stored in the file. It then decrypts and checks that the plaintext is
 * an SQLite database no newer than the caller allows.
 */
package ir.talsarex.core.domain.backup

import ir.talsarex.core.domain.calendar.JalaliDate
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * The encrypted backup container: a small plaintext header, then one AES-256-GCM
 * ciphertext.
 *
 * ```
 * magic "DMBK" | version 1B | kdf iterations 4B BE | created-at 8B BE |
 * salt 16B | iv 12B | ciphertext + tag …
 * ```
 *
 * The key is derived from the passphrase with PBKDF2-HMAC-SHA1.
 */
object BackupArchive {

    const val FILE_EXTENSION = "dmbk"

    /** Conventional export name, dated by the Jalali calendar; [nowUtc] defaults to now. */
    fun suggestedFileName(nowUtc: Long = System.currentTimeMillis()): String {
        // Year, month and day are zero-padded to 4, 2 and 2 digits, so year 1403, month 2, day 5
        // gives ema-backup-1403-02-05.dmbk.
        val today = JalaliDate.fromEpochMillisUtc(nowUtc)
        return "ema-backup-${today.year.toString().padStart(4, '0')}-" +
            "${today.month.toString().padStart(2, '0')}-" +
            "${today.day.toString().padStart(2, '0')}.$FILE_EXTENSION"
    }

    /** Below this many characters a passphrase is rejected outright. */
    const val MIN_PASSPHRASE = 4

    private val MAGIC = byteArrayOf(0x44, 0x4D, 0x42, 0x4B) // "DMBK"
    private const val FORMAT_VERSION = 1
    /**
     * The fixed header totals 45 bytes, and it must match both the puts in seal and the reads in
     * open.
     */
    private const val HEADER_BYTES = 4 + 1 + 4 + 8 + 16 + 12
    private const val SALT_BYTES = 16
    private const val IV_BYTES = 12
    /**
     * GCM appends this 128-bit tag to the ciphertext, so the ciphertext is 16 bytes longer than
     * the payload.
     */
    private const val TAG_BITS = 128
    private const val KEY_BITS = 256

    /** PBKDF2-HMAC-SHA1 rounds used for new backups. */
    private const val ITERATIONS = 120_000

    /** Decoded-header sanity cap; rejects corrupt input before any KDF work. */
    private const val MAX_ITERATIONS = 1_000_000

    /**
     * An SQLite file starts with a 100-byte header that begins with the magic string below and
     * holds the user_version as a big-endian int at offset 60. open uses all three to check the
     * payload.
     */
    private const val SQLITE_HEADER_BYTES = 100
    private const val USER_VERSION_OFFSET = 60
    private val SQLITE_MAGIC = "SQLite format 3\u0000".toByteArray(Charsets.US_ASCII)

    /** Seal [payload] (raw database bytes) into a container under [passphrase]. */
    @Throws(BackupException::class)
    fun seal(payload: ByteArray, passphrase: String, createdAtUtc: Long): ByteArray {
        requirePassphrase(passphrase)
        require(payload.isNotEmpty()) { "nothing to back up" }
        // A new random salt and IV are drawn on every call, so sealing the same payload twice
        // under one passphrase yields different keys and ciphertexts.
        val salt = ByteArray(SALT_BYTES).also(SecureRandom()::nextBytes)
        val iv = ByteArray(IV_BYTES).also(SecureRandom()::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
            init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(derive(passphrase, salt, ITERATIONS), "AES"),
                GCMParameterSpec(TAG_BITS, iv),
            )
        }
        val ciphertext = cipher.doFinal(payload)
        // The write order here defines the header layout, and open reads in exactly this order, so
        // the two must change together.
        return ByteBuffer.allocate(ciphertext.size + HEADER_BYTES)
            .put(MAGIC)
            .put(FORMAT_VERSION.toByte())
            .putInt(ITERATIONS)
            .putLong(createdAtUtc)
            .put(salt)
            .put(iv)
            .put(ciphertext)
            .array()
    }

    /**
     * Open [file] under [passphrase] and verify what came out looks like a
     * database, at version [knownDatabaseVersion] or older.
     *
     * @throws BackupException with a specific reason; [BackupError.WRONG_PASSPHRASE_OR_DAMAGED]
     *   deliberately covers both, because the GCM tag makes them
     *   indistinguishable.
     */
    @Throws(BackupException::class)
    fun open(file: ByteArray, passphrase: String, knownDatabaseVersion: Int): OpenedBackup {
        requirePassphrase(passphrase)
        // At least one byte must follow the 45-byte header, or there is no ciphertext to open.
        if (file.size <= HEADER_BYTES) throw BackupException(BackupError.NOT_A_BACKUP)
        val input = ByteBuffer.wrap(file)
        val magic = ByteArray(MAGIC.size)
        input.get(magic)
        if (!magic.contentEquals(MAGIC)) throw BackupException(BackupError.NOT_A_BACKUP)
        // The version byte is masked so that it is compared as an unsigned value.
        if ((input.get().toInt() and 0xFF) != FORMAT_VERSION) {
            throw BackupException(BackupError.UNSUPPORTED_VERSION)
        }
        val iterations = input.int
        // The stored count drives PBKDF2, so it is bounded before any key work is done. Zero,
        // negative, or above one million is reported as not a backup.
        if (iterations !in 1..MAX_ITERATIONS) throw BackupException(BackupError.NOT_A_BACKUP)
        val createdAtUtc = input.long
        val salt = ByteArray(SALT_BYTES).also(input::get)
        val iv = ByteArray(IV_BYTES).also(input::get)
        // Everything after the IV is the ciphertext with its tag.
        val ciphertext = ByteArray(input.remaining()).also(input::get)
        // Both failures leave as WRONG_PASSPHRASE_OR_DAMAGED, including
        // IllegalArgumentException from key derivation or cipher setup.
        val opened = try {
            Cipher.getInstance("AES/GCM/NoPadding").run {
                init(
                    Cipher.DECRYPT_MODE,
                    SecretKeySpec(derive(passphrase, salt, iterations), "AES"),
                    GCMParameterSpec(TAG_BITS, iv),
                )
                doFinal(ciphertext)
            }
        } catch (e: GeneralSecurityException) {
            throw BackupException(BackupError.WRONG_PASSPHRASE_OR_DAMAGED)
        } catch (e: IllegalArgumentException) {
            throw BackupException(BackupError.WRONG_PASSPHRASE_OR_DAMAGED)
        }
        // Decryption only proves the tag matched, so the plaintext must still be at least 100
        // bytes and start with the SQLite magic.
        if (!opened.looksLikeDatabase()) throw BackupException(BackupError.NOT_A_DATABASE)
        val dbVersion = ByteBuffer.wrap(opened).getInt(USER_VERSION_OFFSET)
        // A knownDatabaseVersion of zero or below skips this check. Otherwise a payload at user
        // version 5 is rejected when the caller knows version 4.
        if (knownDatabaseVersion > 0 && dbVersion > knownDatabaseVersion) {
            throw BackupException(BackupError.TOO_NEW_DATABASE)
        }
        return OpenedBackup(opened, createdAtUtc, dbVersion)
    }

    @Throws(BackupException::class)
    private fun requirePassphrase(passphrase: String) {
        // Length counts UTF-16 chars. With a minimum of 4, a three-character passphrase fails
        // before any crypto work, in both seal and open.
        if (passphrase.length < MIN_PASSPHRASE) {
            throw BackupException(BackupError.PASSPHRASE_TOO_SHORT)
        }
    }

    private fun ByteArray.looksLikeDatabase(): Boolean =
        size >= SQLITE_HEADER_BYTES && SQLITE_MAGIC.indices.all { get(it) == SQLITE_MAGIC[it] }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    private fun derive(passphrase: String, salt: ByteArray, iterations: Int): ByteArray {
        val spec = PBEKeySpec(passphrase.toCharArray(), salt, iterations, KEY_BITS)
        return try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).encoded
        } finally {
            // PBEKeySpec holds its own copy of the password chars, and clearing it in finally runs
            // whether derivation succeeds or throws.
            spec.clearPassword()
        }
    }
}
