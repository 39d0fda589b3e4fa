/*
 * Holds a backup's creation time and database version, shown before a restore.
 */
package ir.talsarex.app.ui.backup

data class RestorePreview(val createdAtUtc: Long, val databaseVersion: Int)
