/*
 * Derives a license phase from the local record and device clock, then answers whether writing or
 * opening is allowed, whether a server refresh is due, and the days remaining.
 */
package ir.talsarex.core.domain.license

/** قوانین محض مجوز — بدون وابستگی اندروید. */
object LicensePolicy {

    /**
     * فاصلهٔ مجاز ساعت عقب‌رفته نسبت به آخرین چک سرور؛ بیشتر از این، مجوز منقضی حساب میشه.
     */
    const val CLOCK_BACK_TOLERANCE_MS = 24 * 60 * 60 * 1_000L

    fun phase(record: LicenseRecord?, nowUtc: Long): LicensePhase {
        if (record == null) return LicensePhase.NONE
        // A clock more than one day behind the last check means EXPIRED whatever the dates say.
        if (nowUtc + CLOCK_BACK_TOLERANCE_MS < record.checkedAtUtc) {
            return LicensePhase.EXPIRED
        }
        return when {
            // Expiry is tested first, so a time inside both windows reports ACTIVE.
            nowUtc <= record.expiresAtUtc -> LicensePhase.ACTIVE
            nowUtc <= record.offlineValidUntilUtc -> LicensePhase.OFFLINE_GRACE
            else -> LicensePhase.EXPIRED
        }
    }

    /** فقط همین دو فاز اجازهٔ ثبت تغییر جدید رو دارند — EXPIRED همهٔ نوشتن‌ها رو قفل می‌کنه. */
    fun canWrite(phase: LicensePhase): Boolean =
        phase == LicensePhase.ACTIVE || phase == LicensePhase.OFFLINE_GRACE

    /** اگر مجوزی نباشه، تا انقضا دو روز یا کمتر مونده باشه، یا بازهٔ آفلاین گذشته باشه، باید دوباره چک بشه. */
    fun needsRefresh(record: LicenseRecord?, nowUtc: Long): Boolean {
        if (record == null) return true
        // Two days or fewer left, including already past expiry, triggers a refresh.
        return record.expiresAtUtc - nowUtc <= 2L * 24 * 60 * 60 * 1_000L ||
            nowUtc > record.offlineValidUntilUtc
    }

    /**
     * روزهای باقی‌مانده تا انقضا.
     * منفی‌شده یعنی گذشته: -۲ = ۲ روز پیش.
     */
    fun daysLeft(record: LicenseRecord, nowUtc: Long): Long {
        val DAY = 24L * 60 * 60 * 1_000L
        val remaining = record.expiresAtUtc - nowUtc
        // Past times round away from zero: 1 ms past gives -1 and 25 hours past gives -2. Exactly
        // zero gives 0, and future times round down.
        return if (remaining <= 0) {
            -(((-remaining) + DAY - 1) / DAY)
        } else {
            remaining / DAY
        }
    }

    /** فقط در حالت NONE (هیچ مجوزی تو دستگاه نیست) مسدوده — بقیهٔ فازها اجازهٔ باز شدن دارند. */
    fun canOpen(phase: LicensePhase): Boolean = phase != LicensePhase.NONE
}
