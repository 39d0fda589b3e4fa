/*
 * Holds the app lock screen's loading, PIN, lock and biometric flags.
 */
package ir.talsarex.app.ui.lock

data class AppLockUiState(
    val loading: Boolean = true,
    val pinSet: Boolean = false,
    val locked: Boolean = false,
    val biometricEnabled: Boolean = false
)
