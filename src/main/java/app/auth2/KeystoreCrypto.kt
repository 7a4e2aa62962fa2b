/*
 * Wraps Android keystore and standard Java cryptography behind integer result codes and nullable
 * returns. generateKey creates an EC or 2048-bit RSA key pair in the Android keystore under a
 * handle; encryptRsa and decryptRsa then use that handle with PKCS#1 padding, and deleteAllKeys
 * wipes the store. The AES helpers encrypt and decrypt with a caller key in CBC mode and an IV
 * shared by both, deriveKey produces key bytes from a password and salt, and sha256 and
 * generateToken give a digest and a random token. Each keystore operation loads a fresh keystore
 * instance, so no state is kept between calls.
 */
package app.auth2

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import android.util.Base64
import android.util.Log
import fingerprint.KeyFingerprint
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.AlgorithmParameters
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidParameterSpecException
import java.util.Calendar
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

object KeystoreCrypto {

    /**
     * Callers compare generateKey results against this value; 0 means the key pair was created.
     */
    fun getSuccessCode() : Int {
        return RESULT_OK
    }

    /**
     * Gives callers the selector generateKey expects for RSA.
     */
    fun getRsaAlgorithm() : Int {
        return ALGORITHM_RSA
    }

    /**
     * Codes returned by generateKey: 1 for rejected key parameters, 2 for an algorithm or key size
     * it does not handle, 3 when the algorithm or keystore provider is missing, 4 for keystore,
     * certificate or I/O failures.
     */
    private val RESULT_OK = 0
    private val RESULT_PARAM_ERROR = 1
    private val RESULT_UNSUPPORTED = 2
    private val RESULT_ALGORITHM_UNAVAILABLE = 3
    private val RESULT_KEYSTORE_ERROR = 4
    private val RESULT_UNKNOWN = 5

    /**
     * Algorithm selectors accepted by generateKey; any other value returns RESULT_UNSUPPORTED.
     */
    private val ALGORITHM_RSA = 1
    private val ALGORITHM_EC = 2

    private val MODE_SIMPLE = 1
    private val MODE_STRONGBOX = 2

    private val PUBLIC_SUFFIX = "-PUBLIC"
    private val PRIVATE_SUFFIX = "-PRIVATE"

    private val KEY_SIZE_MARKER = 257
    private val CODE_34 = 34
    private val CODE_51 = 51
    private val CODE_68 = 68

    /**
     * Used both to create key pair generators and to load the keystore, so generated keys land in
     * the store that the RSA methods read.
     */
    private val ANDROID_KEYSTORE = "AndroidKeyStore"
    private val KEYSTORE_NAME = "AndroidKeyStore"

    private val TAG = "NativeCrypto"

    /**
     * Both AES methods use this same IV, so output of encryptAes decrypts with decryptAes given
     * the same key and keySize; its 16 ASCII characters give 16 bytes, the AES block size.
     */
    private val IV_BYTES = "e8mregjoqi6kbh3h".toByteArray(StandardCharsets.US_ASCII)

    /**
     * Returns "EIDTOK" followed by 16 hex digits, one per random byte, taken from that byte's low
     * four bits; a byte 0x3A adds 'A', so the result is always 22 characters.
     */
    fun generateToken() : String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        var hexs = ""
        for (i in 0..15) {
            val HEXType_Code = "0123456789ABCDEF".toCharArray()
            hexs += HEXType_Code[(bytes[i].toInt() and 0xf)];
        }
        return "EIDTOK$hexs"
    }

    /**
     * Creates a key pair under keyHandle and maps the listed checked exceptions to result codes;
     * any other exception, such as a failed cast of the read-back entry, propagates to the caller.
     */
    fun generateKey(keyHandle: String, algorithm: Int, keySizeBits: Int): Int {
        try {
            val ks = loadKeyStore()
            // The EC path ignores keySizeBits, since the named curve fixes the key size.
            if (algorithm == ALGORITHM_EC) {
                val start_date = Calendar.getInstance()
                val end_date = Calendar.getInstance()
                // The self-signed certificate is valid from now until 1000 years ahead, with
                // serial number 1.
                end_date.add(Calendar.YEAR, 1000)
                val kpg = KeyPairGenerator.getInstance("EC", ANDROID_KEYSTORE)
                val parameterSpec = KeyGenParameterSpec.Builder(
                    keyHandle,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
                        KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                ).run {
                    setAlgorithmParameterSpec(ECGenParameterSpec("prime256v1"))
                    setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    setCertificateSubject(X500Principal("CN=Injector, O=Examplecorp"))
                    setCertificateSerialNumber(BigInteger.ONE)
                    setCertificateNotBefore(start_date.time)
                    setCertificateNotAfter(end_date.time)
                    build()
                }
                kpg?.initialize(parameterSpec)
                kpg?.generateKeyPair()
                // Reads back the entry just generated to reach its certificate and public key.
                val kse: KeyStore.PrivateKeyEntry = ks.getEntry(keyHandle, null) as KeyStore.PrivateKeyEntry
                val certificate: Certificate? = kse.certificate
                if (certificate != null) {
                    val cert64: String? = Base64.encodeToString(certificate.encoded, Base64.DEFAULT)
                    val pubKey: Key? = certificate.publicKey
                    if (pubKey != null) {
                        KeyFingerprint.of(pubKey.encoded)
                        val pk: String? = Base64.encodeToString(pubKey.encoded, Base64.NO_WRAP)
                    }
                }
            }
            else if (algorithm == ALGORITHM_RSA) {
                // Only 2048-bit RSA keys are accepted; any other size returns RESULT_UNSUPPORTED
                // before a generator is created.
                if (keySizeBits == 2048) {
                    val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE)
                    // On API 28 and later a StrongBox-backed key is tried first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        try {
                            val parameterSpec = KeyGenParameterSpec.Builder(
                                keyHandle,
                                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
                                    KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                            ).run {
                                // PKCS#1 encryption padding matches the "RSA/ECB/PKCS1Padding"
                                // transformation used by encryptRsa and decryptRsa; the keystore
                                // key refuses ciphers with any other padding.
                                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                setKeySize(keySizeBits)
                                setIsStrongBoxBacked(true)
                                build()
                            }
                            kpg.initialize(parameterSpec)
                            kpg.generateKeyPair()
                        }
                        catch (e: StrongBoxUnavailableException) {
                            val parameterSpec = KeyGenParameterSpec.Builder(
                                keyHandle,
                                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
                                    KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                            ).run {
                                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                                setKeySize(keySizeBits)
                                build()
                            }
                            kpg.initialize(parameterSpec)
                            kpg.generateKeyPair()
                        }
                    }
                    else {
                        // Below API 28 the StrongBox setting does not exist, so the plain spec is
                        // used directly.
                        val parameterSpec = KeyGenParameterSpec.Builder(
                            keyHandle,
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
                                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                        ).run {
                            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            setKeySize(keySizeBits)
                            build()
                        }
                        kpg.initialize(parameterSpec)
                        kpg.generateKeyPair()
                    }
                }
                else {
                    return RESULT_UNSUPPORTED
                }
            }
            else {
                return RESULT_UNSUPPORTED
            }
        }
        catch (e: NoSuchAlgorithmException) {
            return RESULT_ALGORITHM_UNAVAILABLE
        }
        catch (e: NoSuchProviderException) {
            return RESULT_ALGORITHM_UNAVAILABLE
        }
        catch (e: CertificateException) {
            return RESULT_KEYSTORE_ERROR
        }
        catch (e: KeyStoreException) {
            return RESULT_KEYSTORE_ERROR
        }
        catch (e: IOException) {
            return RESULT_KEYSTORE_ERROR
        }
        catch (e: UnrecoverableEntryException) {
            return RESULT_KEYSTORE_ERROR
        }
        catch (e: InvalidAlgorithmParameterException) {
            return RESULT_PARAM_ERROR
        }
        return RESULT_OK
    }

    /**
     * The Android keystore must be loaded with a null parameter before entries can be read or
     * deleted; each call returns a new, loaded instance.
     */
    private fun loadKeyStore() : KeyStore {
        val ks = KeyStore.getInstance(KEYSTORE_NAME)
        ks.load(null)
        return ks
    }

    /**
     * Decrypts with the private key stored under keyHandle; any failure, including a missing
     * handle or wrong ciphertext, returns null rather than throwing.
     */
    fun decryptRsa(keyHandle: String, cipherText: ByteArray): ByteArray? {
        return try {
            val ks = loadKeyStore()
            // Below API 28 the key is taken from the PrivateKeyEntry; from 28 on getKey returns
            // the private key directly.
            if (Build.VERSION.SDK_INT < 28) {
                val priv_key_entry = ks.getEntry(keyHandle, null) as KeyStore.PrivateKeyEntry
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
                cipher.init(Cipher.DECRYPT_MODE, priv_key_entry.privateKey)
                cipher.doFinal(cipherText)
            }
            else {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
                cipher.init(Cipher.DECRYPT_MODE, ks.getKey(keyHandle, null))
                cipher.doFinal(cipherText)
            }
        }
        catch (e: Exception) {
            null
        }
    }

    /**
     * Passes the UTF-8 password bytes, the salt, their lengths and the iteration count to a.a_2.a;
     * the requested length starts at 32 and is passed in a one-element array so the call can write
     * back the length it produced.
     */
    fun deriveKey(password: String, salt: ByteArray, iterations: Int) : ByteArray {
        val outLen = LongArray(1)
        outLen[0] = 32
        val status = IntArray(1)
        val bytes = password.toByteArray(StandardCharsets.UTF_8)
        // native key derivation; outLen holds the usable length of the result
        val derivedKey = a.a_2.a(bytes, bytes.count(), salt, salt.count(), outLen, iterations, status)
        // Keeps only the first outLen[0] bytes: if it stays 32, indices 0..31 give a 32-byte key;
        // if it becomes 0, the range 0..-1 is empty and an empty array is returned.
        val newKey = derivedKey.sliceArray(0..outLen[0].toInt() - 1)
        return newKey
    }

    /**
     * Returns the 32-byte SHA-256 digest, or null only when the platform lacks SHA-256.
     */
    fun sha256(bytes : ByteArray) : ByteArray? {
        var hash : ByteArray? = null
        try {
            val md = MessageDigest.getInstance("SHA-256")
            md.reset()
            hash = md.digest(bytes)
        }
        catch (e : NoSuchAlgorithmException) {
            // do nothing
        }
        return hash
    }

    /**
     * Reverses encryptAes with AES in CBC mode, the shared IV and PKCS#7 padding; any of the
     * listed crypto exceptions, such as bad padding from a wrong key, gives null.
     */
    fun decryptAes(input: ByteArray, key: ByteArray, keySize: Int) : ByteArray? {
        try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val paramSpec = IvParameterSpec(IV_BYTES)
            // copyOf truncates or zero-pads the key to keySize bytes: a 32-byte key with keySize
            // 16 uses its first 16 bytes, while keySize 20 gives a length AES refuses, ending in
            // InvalidKeyException and null.
            val keyToUse = key.copyOf(keySize)
            val skeySpec = SecretKeySpec(keyToUse, "AES")
            // The IV is wrapped in AlgorithmParameters because this init overload takes parameters
            // rather than a parameter spec.
            val params = AlgorithmParameters.getInstance("AES")
            params.init(paramSpec)
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, params)
            val ciphertext = cipher.doFinal(input)
            return ciphertext
        }
        catch (e: NoSuchPaddingException) {
        }
        catch (e: NoSuchAlgorithmException) {
        }
        catch (e: InvalidKeyException) {
        }
        catch (e: InvalidAlgorithmParameterException) {
        }
        catch (e: IllegalBlockSizeException) {
        }
        catch (e: BadPaddingException) {
        }
        catch (e: InvalidParameterSpecException) {
        }
        return null
    }


    /**
     * Removes every alias in the keystore, not only those made by generateKey; a failed deletion
     * is logged and the loop moves on to the next alias.
     */
    fun deleteAllKeys()
    {
        val keys = loadKeyStore().aliases()
        for (key in keys) {
            try {
                loadKeyStore().deleteEntry(key)
            }
            catch (e: Exception) {
                Log.d(KeystoreCrypto::class.java.simpleName, "Failed to delete entry: $key")
            }
        }
    }

    /**
     * Encrypts with the public half of the pair under keyHandle; any exception, including a
     * missing handle, gives null.
     */
    fun encryptRsa(keyHandle: String, plainText : ByteArray) : ByteArray? {
        try {
            val ks = loadKeyStore()
            var encrypted: ByteArray? = null

            // Below API 28 the public key comes from the certificate of the private key entry;
            // from 28 on it is read straight from the certificate stored under the handle.
            val encPrivateKey = Build.VERSION.SDK_INT < 28
            val privateKey: Any?
            val publicKey: Any?
            if(encPrivateKey)  {
                privateKey = ks.getEntry(keyHandle, null) as KeyStore.PrivateKeyEntry
                publicKey = privateKey
            }
            else{
                privateKey = null
                publicKey = ks.getCertificate(keyHandle).getPublicKey()
            }

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround")
            if (encPrivateKey) {
                // On the older path publicKey holds the whole entry, so it is cast back to reach
                // its certificate's public key.
                val pub = (publicKey as KeyStore.PrivateKeyEntry).certificate.publicKey
                cipher.init(Cipher.ENCRYPT_MODE, pub)
            }
            else {
                cipher.init(Cipher.ENCRYPT_MODE, publicKey as PublicKey)
            }
            encrypted = cipher.doFinal(plainText)
            return encrypted
        }
        catch (e: Exception)
        {
            return null
        }

    }
    /**
     * Uses the same cipher, IV and key sizing as decryptAes, so its output round-trips through
     * decryptAes with the same key and keySize; unlike decryptAes it also catches every other
     * exception, printing its stack trace before returning null.
     */
    fun encryptAes(input: ByteArray, key: ByteArray, keySize: Int) : ByteArray? {
        try {
            val encryptCipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val paramSpec = IvParameterSpec(IV_BYTES)
            val keyToUse = key.copyOf(keySize)
            val skeySpec = SecretKeySpec(keyToUse, "AES")
            val params = AlgorithmParameters.getInstance("AES")
            params.init(paramSpec)
            encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, params)
            val ciphertext = encryptCipher.doFinal(input)
            return ciphertext
        }
        catch (e: NoSuchPaddingException) {
        }
        catch (e: NoSuchAlgorithmException) {
        }
        catch (e: InvalidKeyException) {
        }
        catch (e: InvalidAlgorithmParameterException) {
        }
        catch (e: IllegalBlockSizeException) {
        }
        catch (e: BadPaddingException) {
        }
        catch (e: InvalidParameterSpecException) {
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
