/*
 * STAND-IN for net.zetetic:sqlcipher-android's SupportOpenHelperFactory (see README). SQLCipher's
 * native libraries are Android-device builds that cannot load on the JVM host, so this hands on to
 * androidx.sqlite's framework open helper (Robolectric's SQLite): the database is NOT encrypted
 * and the password is ignored. Only the members DatabaseModule calls.
 */
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportOpenHelperFactory(@Suppress("UNUSED_PARAMETER") password: ByteArray) :
    SupportSQLiteOpenHelper.Factory {
    private val delegate = FrameworkSQLiteOpenHelperFactory()

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper =
        delegate.create(configuration)
}
