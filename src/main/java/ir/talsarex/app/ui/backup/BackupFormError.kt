/*
 * Lists the failure kinds that the backup and restore form can report.
 */
package ir.talsarex.app.ui.backup

/** خطاهای فرمِ پشتیبان‌گیری و بازیابی. */
enum class BackupFormError {
    SHORT_PASSPHRASE, MISMATCH, WRONG_PASSPHRASE, NOT_A_BACKUP, UNSUPPORTED_VERSION, TOO_NEW, IO,
}
