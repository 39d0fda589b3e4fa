/*
 * Holds everything the license screen shows: the current step, the typed phone, code and license
 * key, a busy flag, the last error, whether a code was sent and any code to display, plus the
 * license record, phase and days left.
 */
package ir.talsarex.app.ui.license

import ir.talsarex.core.domain.license.LicensePhase
import ir.talsarex.core.domain.license.LicenseRecord

data class LicenseUiState(
    val step: LicenseStep = LicenseStep.LOADING,
    val phone: String = "",
    val code: String = "",
    val licenseKey: String = "",
    /** Show a spinner. */
    val busy: Boolean = false,
    /** Last error message. */
    val error: String? = null,
    /** True once a code has been sent. */
    val codeSent: Boolean = false,
    /** Code to show on screen, if any. */
    val devCode: String? = null,
    val record: LicenseRecord? = null,
    /** The state the app is currently running in. */
    val phase: LicensePhase = LicensePhase.NONE,
    val daysLeft: Long = 0,
)
