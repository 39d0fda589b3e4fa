/*
 * Decides whether a backup reminder is owed from epoch-millis values the caller supplies. The text
 * stored under KEY_LAST_BACKUP_UTC goes through parse to a Long or null, and isDue then compares
 * that with the current time.
 */
package ir.talsarex.core.domain.backup

/**
 * A 30-day backup reminder that fires even when no backup has ever been written.
 *
 * [KEY_LAST_BACKUP_UTC] is the storage key for the epoch millis of the last backup.
 *
 * Time is a *parameter*, never read internally, so the reminder can be tested
 * without a real month passing.
 */
object BackupReminder {

    /** The fixed reminder interval in days. */
    const val INTERVAL_DAYS: Int = 30

    /** Epoch millis (UTC) of the last backup, as text. */
    const val KEY_LAST_BACKUP_UTC: String = "last_backup_utc"

    private const val DAY_MILLIS: Long = 86_400_000L

    /**
     * Whether a backup is overdue.
     *
     * - [lastBackupUtc] `null` means a backup has never been written, so it is
     *   always overdue.
     * - A backup taken 29.9 days ago is not yet due; 30 days after it is.
     */
    fun isDue(lastBackupUtc: Long?, nowUtc: Long): Boolean {
        if (lastBackupUtc == null) return true
        // Int times Long is computed as Long, giving 2,592,000,000 ms. A stored stamp later than
        // nowUtc yields a negative gap, so it is not due.
        return nowUtc - lastBackupUtc >= INTERVAL_DAYS * DAY_MILLIS
    }

    /**
     * Parses a stored timestamp.
     *
     * Anything that is absent or not a plain number reads as "never backed up",
     * so a corrupted value can never suppress a reminder that is owed.
     */
    fun parse(stored: String?): Long? = stored?.trim()?.toLongOrNull()
}
