/*
 * Result of license activation or refresh: the stored record plus its two expiry times.
 */
package ir.talsarex.app.license

import ir.talsarex.core.domain.license.LicenseRecord

data class LicenseAnswer(val record: LicenseRecord, val expiresAtUtc: Long, val offlineValidUntilUtc: Long)
