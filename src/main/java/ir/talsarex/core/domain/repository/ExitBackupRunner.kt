/*
 * Defines the backup run on app exit: one call depends on the user's setting, and one forced call
 * takes a passphrase. Both report the outcome as a Boolean.
 */
package ir.talsarex.core.domain.repository

/**
 * Writes a backup when the app is left, if the user has enabled it.
 *
 * Returns `true` only when a backup was actually written.
 */
interface ExitBackupRunner {
    suspend fun writeIfEnabled(): Boolean

    /**
     * Writes one backup with the given passphrase. Unlike [writeIfEnabled] this does not
     * depend on the setting being enabled.
     *
     * Returns `true` only when the backup was written.
     */
    suspend fun writeNow(passphrase: String): Boolean
}
