/*
 * Wraps DER-encoded X.509 SubjectPublicKeyInfo bytes and parses them as an RSA public key;
 * malformed bytes or bytes of another key type make generatePublic throw InvalidKeySpecException.
 */
package ca.sollanor.eidmemobilesdk.helpers

import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

class PublicKeyReader(private val keyBytes: ByteArray) {
    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun toPublicKey(): PublicKey {
        val keySpec = X509EncodedKeySpec(keyBytes)
        return KeyFactory.getInstance("RSA").generatePublic(keySpec)
    }
}
