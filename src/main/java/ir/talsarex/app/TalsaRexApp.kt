/*
 * The app's root composable: the theme, a spinner until the stored setup flag and the lock state
 * have loaded, the PIN gate while the app is locked, else the navigation graph. It tells the lock
 * view model when the app leaves and comes back to the foreground.
 */
package ir.talsarex.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.app.ui.AppNavHost
import ir.talsarex.app.ui.MainViewModel
import ir.talsarex.app.ui.lock.AppLockScreen
import ir.talsarex.app.ui.lock.AppLockViewModel
import ir.talsarex.core.designsystem.theme.TalsaRexTheme

@Composable
fun TalsaRexApp(
    mainViewModel: MainViewModel = hiltViewModel(),
    lockViewModel: AppLockViewModel = hiltViewModel(),
) {
    val setupCompleted by mainViewModel.setupCompleted.collectAsStateWithLifecycle()
    val lock by lockViewModel.state.collectAsStateWithLifecycle()

    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> lockViewModel.onBackground()
                Lifecycle.Event.ON_START -> lockViewModel.onForeground()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    TalsaRexTheme {
        Surface(Modifier.fillMaxSize()) {
            when {
                // No setup screen exists: the flag only tells whether the stored state has loaded.
                setupCompleted == null || lock.loading ->
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator()
                    }
                lock.locked -> AppLockScreen(viewModel = lockViewModel)
                else -> AppNavHost()
            }
        }
    }
}
