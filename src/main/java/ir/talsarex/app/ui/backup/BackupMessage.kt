package ir.talsarex.app.ui.backup

/** پیام‌های موفقیت. */
enum class BackupMessage { EXPORTED }
