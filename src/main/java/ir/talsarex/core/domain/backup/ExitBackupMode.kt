package ir.talsarex.core.domain.backup

/**
 * Whether a backup is written when the application exits.
 */
enum class ExitBackupMode {
    /** Ask the user on exit. */
    ASK,

    /** Write silently, throttled to one write per [ExitBackupPolicy.MIN_GAP_MS]. */
    ALWAYS,

    /** Never write on exit. */
    NEVER,
}
