/*
 * Marks the app for Hilt injection and, at process creation, calls PendingRestore.applyIfAny
 * before any activity starts.
 */
package ir.talsarex.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import ir.talsarex.core.database.backup.PendingRestore

@HiltAndroidApp
class TalsaRexApplication : Hilt_TalsaRexApplication() {
    override fun onCreate() {
        super.onCreate()
        PendingRestore.applyIfAny(this)
    }
}
