package ir.talsarex.app.license

/** The licence server's session: a short-lived access token and the token that renews it. */
data class LicenseSession(val accessToken: String, val refreshToken: String)
