/*
 * Checks whether biometric unlock can be used, and runs one platform biometric prompt at a time
 * that reports a single true/false result. The nullable cancellation signal is the shared state:
 * authenticate sets it, and finish and cancel clear it, so a non-null value means a prompt is open
 * and its result is still pending.
 */
package ir.talsarex.app.ui.lock

import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal

import androidx.core.content.ContextCompat

/**
 * رمزگشایی با اثرانگشت/چهره از طریق `android.hardware.biometrics.BiometricPrompt`
 * (API ۲۸+).
 *
 * فقط روی main thread فراخوانی شود؛ callbackها روی main executor اجرا می‌شوند.
 */
@Suppress("DEPRECATION") // canAuthenticate() بی‌پارامتر برای API ۲۹
class BiometricUnlock(private val activity: Activity) {
    /**
     * Also serves as the guard that keeps onResult to one call and blocks a second prompt.
     */
    private var cancellation: CancellationSignal? = null

    /** سنسور و ثبت‌نام بیومتریک آماده است؛ هر خطایی یعنی در دسترس نیست. */
    fun isAvailable(): Boolean = try {
        hardwareReady()
    } catch (e: Throwable) {
        // Any exception from the system service lookups counts as unavailable instead of reaching
        // the caller.
        false
    }

    /**
     * Picks the check by API level: API 30 and up asks about weak biometrics, API 29 uses the
     * parameterless check, and anything below API 28 is false.
     */
    private fun hardwareReady(): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            activity.getSystemService(BiometricManager::class.java)
                ?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) ==
                BiometricManager.BIOMETRIC_SUCCESS
        }
        Build.VERSION.SDK_INT == Build.VERSION_CODES.Q -> {
            activity.getSystemService(BiometricManager::class.java)?.canAuthenticate() ==
                BiometricManager.BIOMETRIC_SUCCESS
        }
        // روی API ۲۸ فقط وجود سخت‌افزار اثرانگشت بررسی می‌شود.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        }
        else -> false
    }

    /**
     * یک prompt باز می‌کند؛ [onResult] حداکثر یک بار صدا می‌خورد — چه موفق، چه خطا،
     * چه با دکمه منفی prompt. اگر prompt دیگری باز باشد کاری نمی‌کند، و پس از
     * [cancel] دیگر [onResult] صدا نمی‌خورد.
     */
    fun authenticate(title: String, subtitle: String, cancelLabel: String, onResult: (Boolean) -> Unit) {
        // While a prompt is open this call does nothing, so only the first caller's onResult is
        // answered.
        if (cancellation != null) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28 the platform prompt does not exist, so the result is an immediate
            // failure.
            onResult(false)
            return
        }
        val signal = CancellationSignal()
        cancellation = signal
        // Both the negative button and the authentication callbacks run on this executor, so
        // onResult runs on the main thread.
        val executor = ContextCompat.getMainExecutor(activity)
        val prompt = BiometricPrompt.Builder(activity)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setNegativeButton(cancelLabel, executor) { _, _ -> finish(false, onResult) }
            .build()
        prompt.authenticate(
            signal,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                    finish(true, onResult)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                    finish(false, onResult)
                }
            },
        )
    }

    fun cancel() {
        // Once this is null, a later error callback from the dismissed prompt is dropped by
        // finish.
        cancellation?.cancel()
        cancellation = null
    }

    private fun finish(success: Boolean, onResult: (Boolean) -> Unit) {
        // A null signal means the result was already delivered or the prompt was cancelled.
        if (cancellation == null) return
        cancellation = null
        onResult(success)
    }
}
