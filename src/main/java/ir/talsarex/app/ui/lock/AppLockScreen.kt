/*
 * The PIN gate shown while the app is locked: a PIN field and an unlock button checked by
 * AppLockViewModel, and, when biometric unlock is enabled and available, a button that opens the
 * platform prompt.
 */
package ir.talsarex.app.ui.lock

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This screen only reports attempts to the view model. It is removed by the caller, which switches
 * on the view model's locked state.
 */
@Composable
fun AppLockScreen(viewModel: AppLockViewModel) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The typed PIN is saveable and survives recreation; the error and busy flags use plain
    // remember and start false again.
    var pin by rememberSaveable { mutableStateOf("") }
    var wrong by remember { mutableStateOf(false) }
    // While this is true the unlock button is disabled, so only one check runs at a time.
    var checking by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Null when the context chain holds no Activity, and in that case no biometric button is
    // offered.
    val activity = LocalContext.current.findActivity()
    // Built once per activity and kept only if isAvailable() is true at that moment; a new
    // activity gets a new instance and a new check.
    val biometric = remember(activity) { activity?.let(::BiometricUnlock)?.takeIf { it.isAvailable() } }
    // Resolved here because stringResource is composable and cannot be called inside the click
    // callbacks below.
    val title = stringResource(R.string.app_lock_biometric_title)
    val subtitle = stringResource(R.string.app_lock_biometric_subtitle)
    val cancel = stringResource(R.string.app_lock_biometric_cancel)

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.app_lock_title), style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.app_lock_subtitle), style = MaterialTheme.typography.bodyMedium)
        // Any edit clears the wrong-PIN flag, so the error text and the field's error state go
        // away on the next keystroke.
        OutlinedTextField(
            value = pin,
            onValueChange = { pin = it; wrong = false },
            modifier = Modifier.fillMaxWidth().testTag("app_lock_pin"),
            label = { Text(stringResource(R.string.app_lock_pin_label)) },
            isError = wrong,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
            singleLine = true,
        )
        if (wrong) Text(stringResource(R.string.app_lock_wrong), color = MaterialTheme.colorScheme.error)
        if (checking) Text(stringResource(R.string.app_lock_wait))
        Button(
            onClick = {
                // The PIN check derives a key (PBKDF2), so it runs off the main thread.
                checking = true
                scope.launch {
                    // unlock(pin) runs on the Default dispatcher, and a false result sets wrong.
                    // The scope belongs to this composition, so leaving the screen cancels a
                    // pending check.
                    wrong = !withContext(Dispatchers.Default) { viewModel.unlock(pin) }
                    checking = false
                    // A wrong PIN clears the field, which also disables the button until a new PIN
                    // is typed.
                    if (wrong) pin = ""
                }
            },
            enabled = pin.isNotEmpty() && !checking,
            modifier = Modifier.fillMaxWidth().testTag("app_lock_unlock"),
        ) { Text(stringResource(R.string.app_lock_unlock)) }
        // Shown only when the setting is on and the device check passed; a failed or cancelled
        // prompt leaves the screen as it is.
        if (state.biometricEnabled && biometric != null) {
            OutlinedButton(
                onClick = {
                    biometric.authenticate(title, subtitle, cancel) { ok -> if (ok) viewModel.unlockWithBiometric() }
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.app_lock_biometric_unlock)) }
        }
    }
}

/** The activity behind a Compose context, unwrapping ContextWrappers; null if there is none. */
fun Context.findActivity(): Activity? {
    // Walks the baseContext chain until it meets an Activity or a context that is not a
    // ContextWrapper. For example, a ContextThemeWrapper around the activity resolves in one step.
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
