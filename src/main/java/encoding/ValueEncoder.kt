package encoding

/**
 * Turns a stored claim value into the string the claim models hold (UTF-8).
 */
object ValueEncoder {
    fun encode(value: ByteArray): String = String(value, Charsets.UTF_8)
}
