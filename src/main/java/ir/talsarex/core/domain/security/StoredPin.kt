/*
 * Holds one PIN hash record and turns it into a colon-separated string with a version prefix;
 * decode reverses encode and rejects anything it cannot fully parse.
 */
package ir.talsarex.core.domain.security

/**
 * What gets persisted for the app lock: the iteration count, the salt, and the
 * derived hash — salt and hash as hex. Never the PIN itself.
 */
data class StoredPin(
    val iterations: Int,
    val saltHex: String,
    val hashHex: String,
) {
    /** `v1:<iterations>:<salt>:<hash>`. */
    fun encode(): String = "$PREFIX$iterations:$saltHex:$hashHex"

    companion object {
        private const val PREFIX = "v1:"

        /** Parses a persisted record, or null when [text] is blank or malformed. */
        fun decode(text: String?): StoredPin? {
            if (text.isNullOrBlank() || !text.startsWith(PREFIX)) return null
            val parts = text.removePrefix(PREFIX).split(':')
            if (parts.size != 3) return null
            val iterations = parts[0].toIntOrNull() ?: return null
            // For example, "v1:0:ab:cd" and "v1:5::cd" both return null here.
            if (iterations <= 0 || parts[1].isEmpty() || parts[2].isEmpty()) return null
            return StoredPin(iterations, parts[1], parts[2])
        }
    }
}
