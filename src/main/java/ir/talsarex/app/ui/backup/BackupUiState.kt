/*
 * Form state for backup and restore; the defaults describe an idle, empty form with nothing
 * loaded.
 */
package ir.talsarex.app.ui.backup

data class BackupUiState(
    val passphrase: String = "",
    val repeat: String = "",
    val working: Boolean = false,
    val error: BackupFormError? = null,
    val message: BackupMessage? = null,
    val preview: RestorePreview? = null,
    val restoreReady: Boolean = false,
)
