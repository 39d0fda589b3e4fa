package ir.talsarex.core.domain.backup

/**
 * What a catalogue entry was: written by hand, or taken automatically — just
 * before a restore, or as the app was leaving.
 */
enum class BackupKind { MANUAL, AUTO_BEFORE_RESTORE, AUTO_ON_EXIT }
