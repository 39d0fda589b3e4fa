/*
 * Puts a staged restore image in place of the database file at app start, before anything opens
 * the database. A failure leaves the current database as it is and never reaches the caller.
 */
package ir.talsarex.core.database.backup

import android.content.Context
import android.util.Log
import java.io.File

object PendingRestore {
    private const val DATABASE_NAME = "daftar-magazeh.db"

    internal fun stagedFile(context: Context): File = File(context.filesDir, "restore-pending.db")

    fun applyIfAny(context: Context) {
        runCatching {
            val staged = stagedFile(context)
            if (!staged.exists()) return
            val target = context.getDatabasePath(DATABASE_NAME)
            target.parentFile?.mkdirs()
            // The old file's journals would be replayed onto the new image.
            for (suffix in listOf("-wal", "-shm", "-journal")) File(target.path + suffix).delete()
            if (!staged.renameTo(target)) {
                staged.copyTo(target, overwrite = true)
                staged.delete()
            }
        }.onFailure { Log.w("PendingRestore", "restore not applied", it) }
    }
}
