package ca.sollanor.eidmemobilesdk.extensions

import java.nio.charset.Charset

private const val HEX_DIGITS = "0123456789ABCDEF"

/**
 * Transforms a [ByteArray] to a hex string.
 */
public fun ByteArray.toHexString(): String {
    val result = CharArray(size * 2)
    for ((index, value) in this.withIndex()) {
        // For a negative byte, toInt sign-extends, and % 16 keeps only the high nibble. For
        // example, byte -1 shifts to 0x0FFFFFFF, which gives 15, so the output is "FF".
        val i = (value.toInt() ushr 4) % 16
        result[index * 2] = HEX_DIGITS[i]
        val j = value.toInt() and 0x0F
        result[index * 2 + 1] = HEX_DIGITS[j]
    }
    return result.concatToString()
}

/**
 * Transforms a [ByteArray] to an UTF8 encoded string.
 */
public fun ByteArray.toUtf8String(): String =
    String(this, Charset.forName("UTF-8"))
