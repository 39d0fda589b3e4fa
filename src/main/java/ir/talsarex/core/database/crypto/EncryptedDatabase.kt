/*
 * The database key: 32 random bytes made on first use and kept in the app's private
 * SharedPreferences, so every later open gets the same key.
 */
package ir.talsarex.core.database.crypto

import android.content.Context
import android.util.Base64
import java.security.SecureRandom

object EncryptedDatabase {
    private const val PREFS = "database_key"
    private const val KEY = "passphrase"

    @Synchronized
    fun passphrase(context: Context): ByteArray {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.getString(KEY, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        val key = ByteArray(32).also(SecureRandom()::nextBytes)
        // commit, not apply: the key must be on disk before the database is written with it.
        prefs.edit().putString(KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()
        return key
    }
}
