package fingerprint

import java.security.MessageDigest

/**
 * Fingerprint of an encoded public key: the hex SHA-256 of its bytes.
 */
object KeyFingerprint {
    fun of(encoded: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(encoded).joinToString("") { "%02x".format(it) }
}
