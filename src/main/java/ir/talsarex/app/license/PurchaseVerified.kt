package ir.talsarex.app.license

/** Result of a verified in-app purchase. */
data class PurchaseVerified(
    val licenseId: String?,
    val planCode: String,
    val reused: Boolean,
)
