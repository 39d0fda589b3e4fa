/*
 * Hex helpers for the salt and hash in StoredPin: toHex writes two lowercase digits per byte, high
 * nibble first, and fromHex reverses it, returning null on odd length or any non-hex character.
 */
@file:JvmName("PinLockKt")

package ir.talsarex.core.domain.security

/** Lowercase hex encoding. */
private const val HEX = "0123456789abcdef"

internal fun ByteArray.toHex(): String = buildString(size * 2) {
    for (b in this@toHex) {
        val v = b.toInt() and 0xFF
        append(HEX[v shr 4])
        append(HEX[v and 0x0F])
    }
}

internal fun String.fromHex(): ByteArray? {
    if (length % 2 != 0) return null
    val out = ByteArray(length / 2)
    for (i in out.indices) {
        val hi = this[2 * i].digitToIntOrNull(16) ?: return null
        val lo = this[2 * i + 1].digitToIntOrNull(16) ?: return null
        out[i] = ((hi shl 4) or lo).toByte()
    }
    return out
}
