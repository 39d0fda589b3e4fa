/*
 * Takes plain SQLite images of the live database for backups, and stages an image to restore.
 * snapshot copies the database with VACUUM INTO, which gives one consistent file with the
 * database's user_version. prepareRestore only stages the image; PendingRestore puts it in place at
 * the next start, before the database is opened.
 */
package ir.talsarex.core.database.backup

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import ir.talsarex.core.database.AppDatabase
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DatabaseBackup @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: AppDatabase,
) {
    /** A plain SQLite image of the live database. */
    fun snapshot(): ByteArray {
        val file = File(context.cacheDir, "snapshot.db")
        file.delete()
        try {
            database.openHelper.writableDatabase.execSQL("VACUUM INTO ?", arrayOf<Any?>(file.path))
            return file.readBytes()
        } finally {
            file.delete()
        }
    }

    /** Schema version of the live database. */
    fun databaseVersion(): Int = database.openHelper.readableDatabase.version

    /** Stages [payload] (a plain SQLite image) to replace the database at the next start. */
    fun prepareRestore(payload: ByteArray) {
        val staged = PendingRestore.stagedFile(context)
        val part = File(staged.path + ".part")
        part.writeBytes(payload)
        check(part.renameTo(staged)) { "cannot stage restore" }
    }
}
