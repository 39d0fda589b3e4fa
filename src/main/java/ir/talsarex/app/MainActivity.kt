/*
 * Hosts the Compose UI and, each time the activity stops, starts the injected exit backup on a
 * background coroutine.
 */
package ir.talsarex.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import ir.talsarex.core.domain.repository.ExitBackupRunner
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var exitBackupRunner: ExitBackupRunner

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later stops can still
     * launch, and IO keeps the write off the main thread.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { TalsaRexApp() }
    }

    /** به‌محض بیرون‌رفتن از برنامه (هوم/سوییچ)، نسخهٔ پشتیبان خودکار نوشته شود. */
    override fun onStop() {
        super.onStop()
        // runCatching swallows any backup exception so it cannot crash the app, and onStop returns
        // without waiting for the write.
        appScope.launch { runCatching { exitBackupRunner.writeIfEnabled() } }
    }
}
