/*
 * Shared test helpers: the app's real database opened through DatabaseModule, and a wait that
 * runs Robolectric's paused main looper until a condition holds.
 */
package ir.talsarex.testing

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import ir.talsarex.core.database.AppDatabase
import ir.talsarex.core.database.di.DatabaseModule
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** The app's database as DatabaseModule builds it (each Robolectric test has a fresh data dir). */
fun openTestDatabase(): AppDatabase =
    DatabaseModule.provideDatabase(ApplicationProvider.getApplicationContext())

/** Idles the main looper every ~5 ms until [done] holds; fails after [timeoutMs]. */
fun awaitMain(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > end) fail("condition not met within $timeoutMs ms")
        Thread.sleep(5)
    }
}
