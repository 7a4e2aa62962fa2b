/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS7 padding, using one IV shared
 * by both directions. The key is cut or zero-padded to keySize bytes, except that 64 maps to 32.
 * Both methods return null for the listed crypto exceptions instead of throwing.
 */
package ca.sollanor.eidmemobilesdk.helpers

import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidParameterSpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptionHelper {

    /**
     * Built once from a fixed string, so data can only be decrypted with the same IV used to
     * encrypt it.
     */
    private val iv = Utils.stringToBytes("e8mregjoqi6kbh3h")

    fun decrypt(input: ByteArray, key: ByteArray, keySize: Int): ByteArray? {
        var cipherText: ByteArray? = null
        try {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val ivPs = IvParameterSpec(iv)
            // copyOf truncates or zero-pads: keySize 64 keeps the first 32 bytes (AES-256), while
            // 16 keeps 16. A size other than 16, 24 or 32 makes init throw InvalidKeyException, so
            // null is returned.
            val AksPS = SecretKeySpec(key.copyOf(if (keySize == 64) 32 else keySize), "AES")
            // The IV reaches the cipher through AlgorithmParameters rather than being passed to
            // init directly.
            val ap: AlgorithmParameters = AlgorithmParameters.getInstance("AES")
            ap.init(ivPs)
            cipher.init(Cipher.DECRYPT_MODE, AksPS, ap)
            // A wrong key or corrupted input usually fails padding here with BadPaddingException,
            // giving null. Exceptions outside the listed types still propagate from decrypt.
            cipherText = cipher.doFinal(input)
        } catch (ignored: NoSuchPaddingException) {
        } catch (ignored: NoSuchAlgorithmException) {
        } catch (ignored: InvalidKeyException) {
        } catch (ignored: InvalidAlgorithmParameterException) {
        } catch (ignored: IllegalBlockSizeException) {
        } catch (ignored: BadPaddingException) {
        } catch (ignored: InvalidParameterSpecException) {
        }
        return cipherText
    }

    fun encrypt(input: ByteArray, key: ByteArray, keySize: Int): ByteArray? {
        var encrypted: ByteArray? = null
        try {
            val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val ivPs = IvParameterSpec(iv)
            val AksPS = SecretKeySpec(key.copyOf(if (keySize == 64) 32 else keySize), "AES")
            val ap: AlgorithmParameters = AlgorithmParameters.getInstance("AES")
            ap.init(ivPs)
            cipher.init(Cipher.ENCRYPT_MODE, AksPS, ap)
            // Unlike decrypt, encrypt also catches any other Exception, prints it and returns
            // null.
            encrypted = cipher.doFinal(input)
        } catch (ignored: NoSuchPaddingException) {
        } catch (ignored: NoSuchAlgorithmException) {
        } catch (ignored: InvalidKeyException) {
        } catch (ignored: InvalidAlgorithmParameterException) {
        } catch (ignored: IllegalBlockSizeException) {
        } catch (ignored: BadPaddingException) {
        } catch (ignored: InvalidParameterSpecException) {
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encrypted
    }
}
