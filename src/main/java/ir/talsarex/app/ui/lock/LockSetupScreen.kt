/*
 * Shows a form for setting, changing or removing a numeric lock PIN and for turning biometric
 * unlock on or off. All form state lives in LockSetupViewModel. The screen reads the view model's
 * state flow and turns it into fields, error and confirmation texts, and buttons. Every edit and
 * button press goes straight to a view model method, so the composable keeps no form state of its
 * own. Biometric support is checked once per context and passed to the view model, and that value
 * then controls the biometric switch.
 */
package ir.talsarex.app.ui.lock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.app.R

/**
 * Composable entry point. The view model comes from Hilt by default, and onClose does nothing
 * unless the caller supplies it.
 */
@Composable
fun LockSetupScreen(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    viewModel: LockSetupViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition of the whole form.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Tell the view model whether biometric unlock can be offered on this device.
    val context = LocalContext.current
    // Keyed on context, so the check runs once per context rather than on every recomposition. If
    // no activity is found, the short-circuit skips building BiometricUnlock and treats biometrics
    // as unavailable.
    val biometricAvailable = remember(context) {
        val act = context.findActivity()
        act != null && BiometricUnlock(act).isAvailable()
    }
    // Runs on first composition and again only when the boolean changes, so the view model is not
    // called on every recomposition.
    LaunchedEffect(biometricAvailable) { viewModel.onBiometricAvailable(biometricAvailable) }

    // The Scaffold's insets are applied outside the scroll, and the 16dp and IME padding are
    // inside it. This lets the lower fields scroll above the soft keyboard.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_lock_setup_title)) },
                navigationIcon = {
                    TextButton(onClick = onClose) {
                        // Close only calls onClose, and any unsaved field text is left in the view
                        // model untouched.
                        Text(stringResource(R.string.app_lock_setup_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // While loading, a fixed 160dp box with a spinner replaces the whole form, buttons
            // included.
            if (state.loading) {
                Box(Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // The heading shows whether a lock is currently enabled, not whether the typed
                // fields are valid.
                Text(
                    stringResource(if (state.enabled) R.string.app_lock_setup_on else R.string.app_lock_setup_off),
                    style = MaterialTheme.typography.titleSmall,
                )

                // The current-PIN field appears only when a lock exists. It is the only field
                // marked by WRONG_CURRENT.
                if (state.enabled) {
                    OutlinedTextField(
                        value = state.current,
                        onValueChange = viewModel::onChangeCurrent,
                        modifier = Modifier.fillMaxWidth().testTag("app_lock_setup_current"),
                        label = { Text(stringResource(R.string.app_lock_setup_current)) },
                        isError = state.error == LockFormError.WRONG_CURRENT,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        singleLine = true,
                    )
                }
                // Each field's isError matches exactly one LockFormError, so at most one field is
                // highlighted at a time. NumberPassword only chooses the soft keyboard layout and
                // does not filter the text.
                OutlinedTextField(
                    value = state.newPin,
                    onValueChange = viewModel::onChangeNew,
                    modifier = Modifier.fillMaxWidth().testTag("app_lock_setup_new"),
                    label = { Text(stringResource(R.string.app_lock_setup_new)) },
                    isError = state.error == LockFormError.SHORT,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                )
                OutlinedTextField(
                    value = state.repeat,
                    onValueChange = viewModel::onChangeRepeat,
                    modifier = Modifier.fillMaxWidth().testTag("app_lock_setup_repeat"),
                    label = { Text(stringResource(R.string.app_lock_setup_repeat)) },
                    isError = state.error == LockFormError.MISMATCH,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    singleLine = true,
                )

                // The error text and the confirmation message are rendered independently, so both
                // appear if the state holds both.
                state.error?.let { err ->
                    Text(
                        stringResource(errorText(err)),
                        color = MaterialTheme.colorScheme.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Any message other than SAVED shows the removed text.
                state.message?.let { msg ->
                    Text(
                        stringResource(
                            if (msg == LockMessage.SAVED) R.string.app_lock_setup_saved
                            else R.string.app_lock_setup_removed,
                        ),
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // Disabled while saving, so a second tap cannot start another save during the
                // first.
                Button(
                    onClick = viewModel::save,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    enabled = !state.saving,
                ) { Text(stringResource(R.string.app_lock_setup_save)) }

                if (state.enabled) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            stringResource(R.string.app_lock_setup_biometric),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        // Shown checked only when biometrics are both available and enabled. A
                        // stored preference on a device without biometrics therefore appears off,
                        // and the switch is locked because enabled also requires availability.
                        Switch(
                            checked = state.biometricAvailable && state.biometricEnabled,
                            onCheckedChange = viewModel::setBiometricEnabled,
                            enabled = state.biometricAvailable && !state.saving,
                        )
                    }
                    // Below the switch, the note either explains the feature or says why it cannot
                    // be used.
                    Text(
                        stringResource(
                            if (state.biometricAvailable) R.string.app_lock_setup_biometric_note
                            else R.string.app_lock_setup_biometric_unavailable,
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }

                // Removal is offered only for an existing lock and is blocked during a save, like
                // the other actions.
                if (state.enabled) {
                    OutlinedButton(
                        onClick = viewModel::remove,
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !state.saving,
                    ) { Text(stringResource(R.string.app_lock_setup_remove)) }
                }

                // A static note card is always shown at the end of the form.
                Card(modifier = Modifier.fillMaxWidth()) {
                    Text(
                        stringResource(R.string.app_lock_setup_hint),
                        modifier = Modifier.padding(12.dp),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * Maps each form error to its message resource for the text under the fields. The when has no else
 * branch, so adding a LockFormError constant fails to compile until it is mapped here.
 */
private fun errorText(err: LockFormError): Int = when (err) {
    LockFormError.SHORT -> R.string.app_lock_setup_short
    LockFormError.MISMATCH -> R.string.app_lock_setup_mismatch
    LockFormError.WRONG_CURRENT -> R.string.app_lock_setup_wrong_current
}
