/*
 * Decides whether an application exit writes a backup silently, with no clock read inside. Stored
 * mode text becomes an ExitBackupMode through parse. shouldWriteNow then combines that mode with
 * whether a passphrase is available and with the last write time stored under KEY_LAST_WRITE_UTC.
 */
package ir.talsarex.core.domain.backup

/**
 * The decision of whether an exit should write a backup.
 *
 * Time is a parameter and nothing here reads a clock; the caller measures it.
 */
object ExitBackupPolicy {

    /** When the last exit-backup was written, in UTC epoch millis. */
    const val KEY_LAST_WRITE_UTC: String = "backup_on_exit_last_utc"

    /** Mode as stored. Anything unrecognised, including absence, means [ExitBackupMode.ASK]. */
    const val KEY_MODE: String = "backup_on_exit_mode"

    /** Passphrase used for the exit-backup. */
    const val KEY_PASSPHRASE: String = "backup_on_exit_passphrase"

    /** Minimum gap between two silent exit-backups: six hours. */
    const val MIN_GAP_MS: Long = 6L * 60 * 60 * 1000

    /** Number of exit-backups kept. */
    const val KEEP: Int = 5

    /**
     * Matching is exact and case-sensitive, so "always" and null both give ASK.
     */
    fun parse(raw: String?): ExitBackupMode = when (raw) {
        "ALWAYS" -> ExitBackupMode.ALWAYS
        "NEVER" -> ExitBackupMode.NEVER
        else -> ExitBackupMode.ASK
    }

    /**
     * Whether this exit writes silently.
     *
     * Only [ExitBackupMode.ALWAYS] with a passphrase available writes. A `null`
     * [lastWriteUtc] means nothing has been written yet, so it writes.
     *
     * If the clock has moved backwards, the previous write's stamp lies in the
     * future and the gap would never be reached; so a backwards clock also writes,
     * and re-anchors there rather than wedging.
     */
    fun shouldWriteNow(
        mode: ExitBackupMode,
        hasPassphrase: Boolean,
        lastWriteUtc: Long?,
        nowUtc: Long,
    ): Boolean {
        // Mode and passphrase are checked before any time, so ASK and NEVER never write, whatever
        // the stamps say.
        if (mode != ExitBackupMode.ALWAYS || !hasPassphrase) return false
        val last = lastWriteUtc ?: return true
        if (nowUtc < last) return true
        // With last at 0, a now of 21,600,000 (exactly six hours) writes; one millisecond earlier
        // does not.
        return nowUtc - last >= MIN_GAP_MS
    }
}
