/*
 * Immutable state for the lock setup screen. It starts out loading and holds the three PIN inputs,
 * at most one error and one message, and the biometric flags.
 */
package ir.talsarex.app.ui.lock

data class LockSetupUiState(
    val loading: Boolean = true,
    val enabled: Boolean = false,
    val current: String = "",
    val newPin: String = "",
    val repeat: String = "",
    val error: LockFormError? = null,
    val message: LockMessage? = null,
    val saving: Boolean = false,
    /** سنسور و ثبت‌نام بیومتریک آماده است. */
    val biometricAvailable: Boolean = false,
    val biometricEnabled: Boolean = false,
)
