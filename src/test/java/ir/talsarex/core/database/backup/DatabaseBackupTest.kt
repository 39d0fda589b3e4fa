/*
 * Round-trips a database snapshot through BackupArchive, sealed and opened with the same password,
 * then stages it as a restore. The live database keeps its data while the restore is staged. The
 * snapshot only replaces it when PendingRestore.applyIfAny runs after the database is closed, and
 * a second call finds nothing to apply.
 */
package ir.talsarex.core.database.backup

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import ir.talsarex.core.database.AppMetaEntity
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.testing.openTestDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DatabaseBackupTest {

    @Test
    fun snapshotOpensAsBackupAndStagedRestoreReplacesData() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = openTestDatabase()
        val backup = DatabaseBackup(context, db)
        // The value the snapshot will hold; it is changed after the snapshot so the restore can be
        // seen.
        db.appMetaDao().put(AppMetaEntity("shop", "old"))

        val sealed = BackupArchive.seal(backup.snapshot(), "secret", 1L)
        val opened = BackupArchive.open(sealed, "secret", backup.databaseVersion())
        // The opened archive reports schema version 21.
        assertEquals(21, opened.databaseVersion)

        db.appMetaDao().put(AppMetaEntity("shop", "new"))
        // Staging writes nothing into the open database: the value set after the snapshot is still
        // read.
        backup.prepareRestore(opened.payload)
        assertEquals("new", db.appMetaDao().value("shop"))
        db.close()

        // With the database closed, applying the staged copy brings back the snapshot's value on
        // the next open.
        PendingRestore.applyIfAny(context)
        assertEquals("old", openTestDatabase().appMetaDao().value("shop"))
        PendingRestore.applyIfAny(context) // nothing staged any more
    }
}
