package ir.talsarex.core.domain.license

/** وضعیت مجوز محلی. */
data class LicenseRecord(
    val licenseId: String,
    val planCode: String,
    val expiresAtUtc: Long,
    val offlineValidUntilUtc: Long,
    val checkedAtUtc: Long,
    /** شناسهٔ همین دستگاه. */
    val deviceId: String,
    /** عنوان پلن؛ ممکنه نباشه. */
    val planTitle: String? = null
)
