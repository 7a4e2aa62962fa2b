/*
 * Implements an AuthProvider that keeps one secret encrypted on the device and releases it only
 * after the user authenticates through an AuthActivity. startAuthentication builds a key chain in
 * a fixed order: a Keystore RSA root pair, a random 32-byte app key wrapped by that pair, and a
 * digest key hashed from a stored, app-key-encrypted password and the app key. Stored secrets are
 * AES-encrypted under a binding key, which is the SHA-256 of random bytes (wrapped by an
 * auth-bound Keystore RSA pair) followed by the digest key. unlock and reauthenticate record a
 * callback and ask the activity to authenticate; onAuthResult then consumes whichever callback is
 * set, decrypts the secret and updates lockState. In-memory keys and references live in volatile
 * fields shared by all these methods.
 */
package app.auth2

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException
import android.util.Log
import app.auth.AuthActivity
import app.auth.AuthProvider
import app.auth.AuthProvider.AuthResult
import app.auth.AuthProvider.LockState
import app.auth.AuthStateListener
import app.auth.ReauthListener
import app.auth.UnlockListener
import java.lang.ref.WeakReference
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.UnrecoverableKeyException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Biometric-backed vault: derives keys from device entropy + appKey, and binds
 * secrets to Keystore keys gated by user authentication (via AuthActivity).
 */
class BiometricVault : AuthProvider(), AuthStateListener {
    /**
     * Selects how encryptAndStore and loadSecret layer keys: the digest key alone, a binding key
     * derived from the digest key, or digest-key AES output wrapped again with an auth-bound
     * Keystore AES key.
     */
    private enum class EncryptionMode {
        noAuthentication,
        onlyDecryption,
        encryptionAndDecryption
    }

    /**
     * The 32-byte key from ensureAppKey, held in memory until initialize zeroes it and sets it to
     * null.
     */
    @Volatile private var appKey: ByteArray? = null
    /**
     * SHA-256 of the KDF output and appKey from initDigestKey; encryptAndStore fails and
     * loadSecret returns null while it is null.
     */
    @Volatile private var digestKey: ByteArray? = null
    /**
     * Weak references keep the vault from holding the Context or activity alive; once they are
     * collected, methods that read them report ERR_CONTEXT_NOT_FOUND or ERR_NEEDS_INITIALIZATION,
     * or return null.
     */
    @Volatile private var contextRef: WeakReference<Context>? = null
    @Volatile private var activityRef: WeakReference<AuthActivity>? = null
    /**
     * Pending listeners set by unlock and reauthenticate; onAuthResult clears the one it serves
     * before invoking it, so each request is answered at most once.
     */
    @Volatile private var unlockCallback: UnlockListener? = null
    @Volatile private var reauthCallback: ReauthListener? = null

    /**
     * Starts locked; onAuthResult moves it to unlocked only after a successful unlock, and
     * getStatus moves it back. unlock refuses while unlocked and reauthenticate refuses while
     * locked.
     */
    @Volatile private var lockState: LockState = LockState.SOLLANOR_LOCKED

    /**
     * Salt and iteration count passed to KeystoreCrypto.deriveKey; changing either changes the
     * digest key, so secrets stored earlier no longer decrypt.
     */
    private val salt = "Ettr3gLs8CHkRPxe".toByteArray()
    private val kdfIterations = 10_000
    private val rsaKeySize = 2048
    /**
     * Byte length of the app key and of the random binding bytes, and the key length passed to
     * every KeystoreCrypto AES call.
     */
    private val keyLength = 32
    /**
     * Fixed Keystore aliases: keyAlias names the auth-bound AES key of createAesKey and
     * loadAesKey, and bindingKeyAlias names the auth-bound RSA pair behind the binding key.
     * Generating a key again under either alias replaces the previous key.
     */
    private val keyAlias: String = "qukjiosvjrjasdkjewj"
    private val bindingKeyAlias: String = "wuohefjnsdjakhfajhjk"
    /**
     * Seconds after a successful user authentication during which the auth-bound keys may be used;
     * after that, private-key or AES use throws UserNotAuthenticatedException.
     */
    private val authValidTimeSeconds = 10

    /**
     * Ensures the application key exists, decrypting a stored enc key or generating a new one.
     */
    private fun ensureAppKey(context: Context): AuthResult {
        // Returns early when the key is already in memory, so repeated startAuthentication calls
        // keep the same key.
        if (appKey != null) return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS

        // Needs the root alias stored by ensureRootKey, which startAuthentication runs first.
        val alias = AuthDataStore.loadRootKeyAlias(context) ?: return AuthResult.ERR_FAILED_TO_FIND_ROOT_KEYPAIR_FOR_APP_KEY_LOAD
        // A stored wrapped key means an earlier run generated the app key. It must be unwrapped
        // rather than replaced, or keys derived from it, and the data under them, would change.
        if (AuthDataStore.loadEncKey(context) != null) {
            val encKey = AuthDataStore.loadEncKey(context)!!
            val plain = KeystoreCrypto.decryptRsa(alias, encKey) ?: return AuthResult.ERR_FAILED_TO_DECRYPT_APP_KEY
            appKey = plain
        } else {
            // First run: 32 fresh random bytes are wrapped with the root RSA pair and persisted,
            // and the unwrapped copy is kept only in appKey.
            val newKey = ByteArray(keyLength)
            SecureRandom().nextBytes(newKey)
            val enc = KeystoreCrypto.encryptRsa(alias, newKey) ?: run {
                // Zeroed before returning so the unpersisted key does not linger in memory.
                newKey.fill(0)
                return AuthResult.ERR_FAILED_TO_ENCRYPT_APP_KEY
            }
            AuthDataStore.storeEncKey(context, enc)
            appKey = newKey
        }
        return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    /**
     * Deletes stored secret data for a handle.
     */
    private fun deleteSecret(secretHandleID: String): AuthResult {
        val context = contextRef?.get() ?: return AuthResult.ERR_CONTEXT_NOT_FOUND

        AuthDataStore.deleteData(context, secretHandleID)
        return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    /**
     * Encrypts and stores a secret under the provided handle.
     */
    private fun encryptAndStore(secretHandleID: String, data: ByteArray): AuthResult {
        val authMode: EncryptionMode = EncryptionMode.onlyDecryption
        when (authMode) {
            EncryptionMode.noAuthentication -> {
                val context = contextRef?.get() ?: return AuthResult.ERR_CONTEXT_NOT_FOUND
                val subKey = digestKey ?: return AuthResult.ERR_FAILED_TO_FIND_DIGEST_KEY
                val encData = KeystoreCrypto.encryptAes(data, subKey, keyLength) ?: return AuthResult.ERR_FAILED_TO_ENCRYPT_DATA
                AuthDataStore.storeData(context, secretHandleID, encData)
                encData.fill(0)
            }
            EncryptionMode.encryptionAndDecryption -> {
                val context = contextRef?.get() ?: return AuthResult.ERR_CONTEXT_NOT_FOUND
                val subKey = digestKey ?: return AuthResult.ERR_FAILED_TO_FIND_DIGEST_KEY
                val encData = KeystoreCrypto.encryptAes(data, subKey, keyLength) ?: return AuthResult.ERR_FAILED_TO_ENCRYPT_DATA
                val encData2 = encryptAes(encData) ?: return AuthResult.ERR_USER_NOT_AUTHORIZED
                AuthDataStore.storeData(context, secretHandleID, encData2)
                encData.fill(0)
                encData2.fill(0)
            }
            // A fresh binding key is generated on every store, hashed from new random bytes and
            // the digest key, and the secret is AES-encrypted under it. loadSecret later rebuilds
            // the same key through decryptBindingKey, whose unwrap needs user authentication.
            EncryptionMode.onlyDecryption -> {
                val context = contextRef?.get() ?: return AuthResult.ERR_CONTEXT_NOT_FOUND
                val subKey = digestKey ?: return AuthResult.ERR_FAILED_TO_FIND_DIGEST_KEY
                val bindingKey = generateBindingKey(context, subKey) ?: return AuthResult.ERR_FAILED_TO_GENERATE_BINDING_KEY
                val encData = KeystoreCrypto.encryptAes(data, bindingKey, keyLength) ?: return AuthResult.ERR_FAILED_TO_ENCRYPT_DATA
                AuthDataStore.storeData(context, secretHandleID, encData)
                bindingKey.fill(0)
                encData.fill(0)
            }
        }
        return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    /**
     * Builds a random password string using printable ASCII.
     */
    private fun randomPassword(length: Int): String {
        // The alphabet is the 95 printable ASCII codes 32 through 126. Each position draws an
        // index uniformly with SecureRandom, so a length of 64 gives 64 characters from this set,
        // and a length of 0 gives an empty string.
        val ls = ArrayList<Char>()
        for (i in 32 until 127) {
            ls.add(i.toChar())
        }
        ls.shuffle()
        val random = SecureRandom()
        val buff = StringBuffer()
        for (i in 0..length - 1) {
            buff.append(ls[random.nextInt(ls.size)])
        }
        return buff.toString()
    }

    /**
     * Generates a new binding key tied to user auth and returns the hashed binding.
     */
    private fun generateBindingKey(context: Context, input: ByteArray): ByteArray? {
        Log.d(BiometricVault::class.java.simpleName, "generateNewBindingKey")
        // randKey is the secret half of the binding: it is wrapped and persisted, then hashed with
        // input to form the returned key.
        val randKey = ByteArray(keyLength)
        SecureRandom().nextBytes(randKey)

        // The pair is created under the fixed bindingKeyAlias with PKCS#1 padding. Private-key use
        // requires user authentication within authValidTimeSeconds, and enrolling new biometrics
        // does not invalidate the pair.
        val kg: KeyPairGenerator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        val parameterSpec = KeyGenParameterSpec.Builder(
            bindingKeyAlias,
            KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(false)
            .setUserAuthenticationValidityDurationSeconds(authValidTimeSeconds)
            .build()

        kg.initialize(parameterSpec)
        val keyPair = kg.generateKeyPair()
        val keyFactory = KeyFactory.getInstance("RSA")
        // The public key is rebuilt from its X.509 encoding through a plain RSA KeyFactory, so
        // wrapping runs on an ordinary software public key rather than the Keystore handle.
        val publicKey = keyFactory.generatePublic(X509EncodedKeySpec(keyPair.public.getEncoded()))

        val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        val wrappedKey: ByteArray
        try {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            wrappedKey = cipher.doFinal(randKey)
        } catch (e: UserNotAuthenticatedException) {
            Log.d(BiometricVault::class.java.simpleName, "generateNewBindingKey: User Not Authenticated!!!")
            e.printStackTrace()
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        // decryptBindingKey reads these wrapped bytes back to recover randKey. Example: 32 random
        // bytes followed by a 32-byte digest key give 64 bytes of input, and SHA-256 turns them
        // into a 32-byte AES key.
        AuthDataStore.storeProtectedKey(context, wrappedKey)
        val hash: MessageDigest = MessageDigest.getInstance("SHA-256")
        return hash.digest(randKey + input)
    }

    /**
     * Decrypts the binding key using an authenticated auth-bound private key.
     */
    private fun decryptBindingKey(
        context: Context,
        input: ByteArray,
        rcArray: Array<AuthResult?>?
    ): ByteArray? {
        Log.d(BiometricVault::class.java.simpleName, "authBindingKeyDecrypt")
        val ks = KeyStore.getInstance("AndroidKeyStore")
        ks.load(null)

        // From API 28 (P) the private key is read with getKey, and on older releases through its
        // PrivateKeyEntry. Each failure writes a code into rcArray[0] when the caller passes a
        // non-empty array: an unrecoverable or invalidated key gives ERR_UNRECOVERABLE_KEY, and
        // anything else gives ERR_USER_NOT_AUTHORIZED.
        val privateKey: PrivateKey = try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ks.getKey(bindingKeyAlias, null) as PrivateKey
            } else {
                val entry: KeyStore.PrivateKeyEntry = ks.getEntry(bindingKeyAlias, null) as KeyStore.PrivateKeyEntry
                entry.privateKey
            }
        } catch (e: UnrecoverableKeyException) {
            Log.d(BiometricVault::class.java.simpleName, "UnrecoverableKeyException")
            e.printStackTrace()
            if (rcArray!= null && rcArray.size > 0) {
                rcArray[0] = AuthResult.ERR_UNRECOVERABLE_KEY
            }
            return null
        } catch (e: KeyPermanentlyInvalidatedException) {
            Log.d(BiometricVault::class.java.simpleName, "KeyPermanentlyInvalidatedException")
            e.printStackTrace()
            if (rcArray!= null && rcArray.size > 0) {
                rcArray[0] = AuthResult.ERR_UNRECOVERABLE_KEY
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            if (rcArray!= null && rcArray.size > 0) {
                rcArray[0] = AuthResult.ERR_USER_NOT_AUTHORIZED
            }
            return null
        }

        // A missing wrapped key returns null without writing rcArray, so the caller's slot keeps
        // whatever it held.
        val wrappedKey = AuthDataStore.loadProtectedKey(context) ?: return null
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        val state: ByteArray
        try {
            // The user-authentication window is enforced here. More than authValidTimeSeconds
            // after the last authentication, the decrypt throws and the result is
            // ERR_USER_NOT_AUTHORIZED.
            cipher.init(Cipher.DECRYPT_MODE, privateKey)
            state = cipher.doFinal(wrappedKey)
        } catch (e: UserNotAuthenticatedException) {
            Log.d(BiometricVault::class.java.simpleName, "UserNotAuthenticatedException")
            e.printStackTrace()
            if (rcArray!= null && rcArray.size > 0) {
                rcArray[0] = AuthResult.ERR_USER_NOT_AUTHORIZED
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            if (rcArray!= null && rcArray.size > 0) {
                rcArray[0] = AuthResult.ERR_USER_NOT_AUTHORIZED
            }
            return null
        }

        // Hashing the unwrapped bytes with input mirrors generateBindingKey, so the same input
        // yields the AES key that encrypted the stored secret.
        val hash = MessageDigest.getInstance("SHA-256")
        return hash.digest(state + input)
    }

    /**
     * Recovers the derived key with biometric auth and re-encrypts stored data.
     */
    private fun recoverDerivedKey(
        secretHandleID: String,
        rcArray: Array<AuthResult?>?
    ): ByteArray? {
        Log.d("fixDerivedKey" , "FixingDerivedKey")
        val context = contextRef?.get() ?: return null
        val subKeyComponent = appKey ?: return null
        // The subkey here is SHA-256 of a single zero byte followed by appKey (33 bytes of input
        // for a 32-byte app key), not the stored digestKey. The binding key is rebuilt from this
        // value.
        val truncInput = byteArrayOf(0)
        val subKey = deriveSubKey(truncInput, subKeyComponent) ?: return null

        val encData = AuthDataStore.loadData(context, secretHandleID) ?: return null
        val bindingKey = decryptBindingKey(context, subKey, rcArray) ?: return null
        val data = KeystoreCrypto.decryptAes(encData, bindingKey, keyLength)

        // Writes success or ERR_USER_NOT_AUTHORIZED into rcArray[0], depending on whether AES
        // decryption produced data. Failures inside decryptBindingKey have already written their
        // own code and returned.
        if (rcArray != null && rcArray.size != 0) {
            if (data != null) {
                rcArray[0] = AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
            }
            else {
                rcArray[0] = AuthResult.ERR_USER_NOT_AUTHORIZED
            }
        }

        bindingKey.fill(0)
        encData.fill(0)
        if (data == null)
            return null
        // On success the plaintext is re-encrypted through encryptAndStore under the same handle,
        // which generates a new binding key from the current digestKey. The result code of that
        // call is ignored.
        encryptAndStore(secretHandleID,data)
        return data
    }

    /**
     * Decrypts AES data using the auth-bound key and returns the plaintext bytes.
     */
    private fun decryptAes(encDataAndIV: ByteArray): ByteArray? {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        // Loads the key that createAesKey made under keyAlias, so the input must be a blob
        // produced by encryptAes.
        val secretKey = loadAesKey(keyAlias)

        // The first 16 bytes (64 / 4, one AES block) are the IV and the rest is ciphertext: a
        // 48-byte blob splits into a 16-byte IV and 32 bytes of ciphertext. Input shorter than 16
        // bytes makes copyOfRange throw before the try.
        val iv = encDataAndIV.copyOfRange(0,64 / 4)
        val encData = encDataAndIV.copyOfRange(64 / 4, encDataAndIV.size)
        val ivSpec = IvParameterSpec(iv);
        // Any failure, including an expired authentication window, is logged and turned into null.
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            return cipher.doFinal(encData)
        } catch (e: UserNotAuthenticatedException) {
            Log.d(BiometricVault::class.java.simpleName, "" + e + "\n")
            return null
        } catch (e: Exception) {
            Log.d(BiometricVault::class.java.simpleName, "" + e + "\n")
            return null
        }
    }

    /**
     * Derives a subkey by hashing the input and application key material.
     */
    private fun deriveSubKey(derivedKey: ByteArray, applicationKey: ByteArray): ByteArray? {
        // Concatenates derivedKey, then applicationKey, and hashes the result via
        // KeystoreCrypto.sha256. Only the temporary concatenation is zeroed; the callers' arrays
        // are left intact.
        val input = derivedKey + applicationKey
        val result = KeystoreCrypto.sha256(input)
        input.fill(0)
        return result
    }

    /**
     * Initializes the digest key using stored entropy or derivation steps.
     */
    private fun initDigestKey(context: Context): AuthResult {
        // Returns early if the key is already derived. It needs appKey, so ensureAppKey must run
        // first.
        if (digestKey != null) return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS

        val appKeyComponent = appKey ?: return AuthResult.ERR_FAILED_TO_FIND_APP_KEY
        val deviceEntropy = AuthDataStore.loadSecondaryKey(context)
        val entropyInput: ByteArray?

        if (deviceEntropy != null) {
            val decrypted = KeystoreCrypto.decryptAes(deviceEntropy, appKeyComponent, keyLength)
            deviceEntropy.fill(0)
            if (decrypted == null) return AuthResult.ERR_FAILED_TO_DECRYPT_ENTROPY
            entropyInput = try {
                KeystoreCrypto.deriveKey(String(decrypted, Charsets.UTF_8), salt, kdfIterations)
            } catch (e: NoSuchAlgorithmException) {
                return AuthResult.ERR_KDF_FAIL_NO_ALG
            } catch (e: InvalidKeyException) {
                return AuthResult.ERR_KDF_FAIL_INVALID_KEY
            }
            decrypted.fill(0)
        } else {
            // First run: a 64-character printable password is encrypted under appKey and persisted
            // before deriving, so later runs take the branch above.
            val pwdLen = randomPassword(64)
            val pwdBytes = pwdLen.toByteArray(Charsets.UTF_8)
            val encryptedPwd = KeystoreCrypto.encryptAes(pwdBytes, appKeyComponent, keyLength)
                ?: return AuthResult.ERR_FAILED_TO_ENCRYPT_ENTROPY
            AuthDataStore.storeSecondaryKey(context, encryptedPwd)
            encryptedPwd.fill(0)
            entropyInput = try {
                KeystoreCrypto.deriveKey(pwdLen, salt, kdfIterations)
            } catch (e: NoSuchAlgorithmException) {
                return AuthResult.ERR_KDF_FAIL_NO_ALG
            } catch (e: InvalidKeyException) {
                return AuthResult.ERR_KDF_FAIL_INVALID_KEY
            }
        }

        // The final digest key is SHA-256 of the KDF output followed by appKey; the KDF output is
        // zeroed afterwards.
        entropyInput ?: return AuthResult.ERR_FAILED_TO_DERIVE_ENTROPY
        digestKey = deriveSubKey(entropyInput, appKeyComponent)
        entropyInput.fill(0)
        return if (digestKey != null) AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS else AuthResult.ERR_FAILED_TO_DIGEST_DERIVED_KEY
    }

    /**
     * Creates an AES key in Keystore that requires user authentication.
     */
    private fun createAesKey(alias: String): SecretKey {
        // Every call generates a new CBC/PKCS7 AES key under the given alias, replacing any key
        // already there. As a result, only output from the latest encryptAes call can be
        // decrypted. The key requires user authentication within authValidTimeSeconds.
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val parameterSpec = KeyGenParameterSpec.Builder(
            alias, KeyProperties.PURPOSE_ENCRYPT or
                    KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(true)
            .setInvalidatedByBiometricEnrollment(false)
            .setUserAuthenticationValidityDurationSeconds(authValidTimeSeconds)
            .build()
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    /**
     * Loads and decrypts a secret for a handle, dispatching to the active auth/crypto mode.
     */
    private fun loadSecret(secretHandleID: String, rcArray: Array<AuthResult?>?): ByteArray? {
        val authMode: EncryptionMode = EncryptionMode.onlyDecryption
        when (authMode) {
            EncryptionMode.noAuthentication -> {
                val context = contextRef?.get() ?: return null
                val subKey = digestKey ?: return null
                val encData = AuthDataStore.loadData(context, secretHandleID) ?: return null
                val data = KeystoreCrypto.decryptAes(encData, subKey, keyLength)
                encData.fill(0)
                return data
            }
            EncryptionMode.encryptionAndDecryption -> {
                val context = contextRef?.get() ?: return null
                val subKey = digestKey ?: return null
                val encData = AuthDataStore.loadData(context, secretHandleID) ?: return null
                val encData2 = decryptAes(encData)
                if (encData2 == null) {
                    // Error
                    if (rcArray!= null && rcArray.size > 0) {
                        rcArray[0] = AuthResult.ERR_USER_NOT_AUTHORIZED
                    }
                    return null
                }
                else {
                    if (rcArray!= null && rcArray.size > 0) {
                        rcArray[0] = AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
                    }
                }
                val data = KeystoreCrypto.decryptAes(encData2, subKey, keyLength)
                encData2.fill(0)
                encData.fill(0)
                return data
            }
            // Mirrors encryptAndStore: rebuilds the binding key from the digest key and the
            // wrapped random bytes, then AES-decrypts the blob. rcArray[0] receives success or
            // ERR_USER_NOT_AUTHORIZED. Early null returns for a missing context, digest key or
            // blob leave the slot unset.
            EncryptionMode.onlyDecryption -> {
                val context = contextRef?.get() ?: return null
                val subKey = digestKey ?: return null
                val encData = AuthDataStore.loadData(context, secretHandleID) ?: return null
                val bindingKey = decryptBindingKey(context, subKey, rcArray) ?: return null
                val data = KeystoreCrypto.decryptAes(encData, bindingKey, keyLength)
                if (rcArray != null && rcArray.size != 0) {
                    if (data != null) {
                        rcArray[0] = AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
                    }
                    else {
                        rcArray[0] = AuthResult.ERR_USER_NOT_AUTHORIZED
                    }
                }
                bindingKey.fill(0)
                encData.fill(0)
                return data
            }
        }
    }

    /**
     * Encrypts bytes with an auth-bound AES key and returns IV + ciphertext.
     */
    private fun encryptAes(message: ByteArray): ByteArray? {
        // A new auth-bound key is created for each message. cipher.init picks a random IV, which
        // is prepended so decryptAes can split the first 16 bytes back off. Any failure, such as
        // no authentication within the window, returns null.
        val secreteKey = createAesKey(keyAlias)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

        val ivAndEncryptedValue: ByteArray
        try {
            cipher.init(Cipher.ENCRYPT_MODE, secreteKey)
            val iv = cipher.iv
            val encData = cipher.doFinal(message)
            ivAndEncryptedValue = iv + encData
            encData.fill(0)
        } catch (e: Exception) {
            return null
        }
        return ivAndEncryptedValue
    }

    /**
     * Ensures the root keypair exists in Keystore and alias is persisted.
     */
    private fun ensureRootKey(context: Context): AuthResult {
        val existingAlias = AuthDataStore.loadRootKeyAlias(context)
        if (existingAlias != null) return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS

        try {
            // The alias comes from KeystoreCrypto.generateToken and is stored only after
            // generateKey reports success. A failure therefore leaves no alias, and the next call
            // tries again with a new one.
            val rootAlias = KeystoreCrypto.generateToken()
            if (KeystoreCrypto.generateKey(rootAlias, KeystoreCrypto.getRsaAlgorithm(), rsaKeySize) != KeystoreCrypto.getSuccessCode()) {
                return AuthResult.ERR_FAILED_TO_GEN_KEY_PAIR
            }
            AuthDataStore.storeRootKeyAlias(context, rootAlias)
        } catch (e: KeyStoreException) {
            Log.d("MobileAuth", "Failed to initialize root key " + e)
            return AuthResult.ERR_FAILED_TO_GEN_KEY_PAIR
        }
        return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    /**
     * Loads an auth-bound AES key entry from Keystore by alias.
     */
    private fun loadAesKey(alias: String): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // For an unknown alias getEntry returns null, and this cast then throws instead of
        // returning; decryptAes calls this outside its try.
        val secretKeyEntry = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry
        return secretKeyEntry.secretKey
    }

    /**
     * Handles auth success/failure coming from the UI layer.
     */
    override fun onAuthResult(success: Boolean) {
        // A pending unlock is served first, and a pending reauthentication only when no unlock is
        // pending. Each listener is cleared before it is called.
        val unlock = unlockCallback
        if (unlock != null) {
            unlockCallback = null
            if (!success) {
                unlock.onUnlockResult(null, AuthResult.ERR_AUTHENTICATION_FAILED)
                return
            }

            // The handle recorded by storeSecret names the stored blob; without one, unlock
            // succeeds with a null secret.
            val context = contextRef?.get()
            val secretHandleID = AuthDataStore.loadSecret(context)
            if (secretHandleID != null) {
                // A one-slot array lets loadSecret report a result code alongside the returned
                // bytes.
                val rcArray = arrayOfNulls<AuthResult>(1)
                var secret = loadSecret(secretHandleID, rcArray)
                // ERR_USER_NOT_AUTHORIZED triggers one retry through recoverDerivedKey, which
                // overwrites rcArray[0]. The final code goes to the listener and also sets
                // lockState, so only a success unlocks.
                if (rcArray[0] != null) {
                    if (rcArray[0] == AuthResult.ERR_USER_NOT_AUTHORIZED) {
                        // Try to recover the data through the derived key
                        secret = recoverDerivedKey(secretHandleID, rcArray)
                    }
                    unlock.onUnlockResult(secret, rcArray[0]!!)
                    Log.d("onUnlock", "rc: " + rcArray[0])
                    if (rcArray[0] == AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) {
                        lockState = LockState.SOLLANOR_UNLOCKED
                    }
                    else {
                        lockState = LockState.SOLLANOR_LOCKED
                    }
                } else {
                    // An unset slot means loadSecret returned before writing a code, for example
                    // when the blob or the wrapped key was missing. This path reports success and
                    // unlocks even if secret is null.
                    unlock.onUnlockResult(secret, AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS)
                    lockState = LockState.SOLLANOR_UNLOCKED
                }
            } else {
                unlock.onUnlockResult(null, AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS)
                lockState = LockState.SOLLANOR_UNLOCKED
            }
            return
        }

        val reauth = reauthCallback
        if (reauth != null) {
            reauthCallback = null
            reauth.onResult(if (success) AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS else AuthResult.ERR_AUTHENTICATION_FAILED)
        }
    }

    /**
     * Checks whether a secret is stored for this provider.
     */
    override fun lock(): AuthResult {
        val context = contextRef?.get() ?: return AuthResult.ERR_CONTEXT_NOT_FOUND
        // Only reports whether a handle is recorded; lockState is left unchanged.
        return if (AuthDataStore.loadSecret(context) != null) AuthResult.SOLLANOR_HAS_SECRET else AuthResult.SOLLANOR_NO_SECRET
    }

    /**
     * Initializes crypto materials and stores context/activity references for auth.
     */
    override fun startAuthentication(context: Context, activity: AuthActivity): AuthResult {
        // References are stored first, so later calls can reach the context and activity even if a
        // key step fails. The three steps run in dependency order: the app key is wrapped by the
        // root pair, and the digest key is derived from the app key. Each step returns early once
        // its key is in place.
        contextRef = WeakReference(context)
        activityRef = WeakReference(activity)
        val rootKeyResult = ensureRootKey(context)
        if (rootKeyResult != AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) return rootKeyResult
        val appKeyResult = ensureAppKey(context)
        if (appKeyResult != AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) return appKeyResult
        val digestKeyResult = initDigestKey(context)
        if (digestKeyResult != AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) return digestKeyResult
        return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    /**
     * Resets in-memory keys and clears persisted data for this provider.
     */
    override fun initialize(context: Context) {
        // In-memory keys are zeroed before the references are dropped. contextRef, activityRef,
        // lockState and pending listeners are left as they were.
        appKey?.fill(0)
        digestKey?.fill(0)
        appKey = null
        digestKey = null
        KeystoreCrypto.deleteAllKeys()
        AuthDataStore.clearAll(context)
    }

    /**
     * Initiates reauthentication if the provider is already unlocked.
     */
    override fun reauthenticate(reauthListener: ReauthListener, title: CharSequence, description: CharSequence): AuthResult {
        val activity = activityRef?.get() ?: return AuthResult.ERR_NEEDS_INITIALIZATION
        // Allowed only while unlocked. The listener is stored before asking the activity, because
        // onAuthResult looks for it when the result arrives. A null return from authenticate maps
        // to ERR_NEEDS_INITIALIZATION.
        if (lockState == LockState.SOLLANOR_LOCKED) {
            return AuthResult.ERR_NEEDS_UNLOCK
        }
        reauthCallback = reauthListener
        return activity.authenticate(this, title, description) ?: AuthResult.ERR_NEEDS_INITIALIZATION
    }

    /**
     * Puts the provider into the locked state.
     */
    override fun getStatus(): AuthResult {
        lockState = LockState.SOLLANOR_LOCKED
        return AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    /**
     * Starts an unlock flow and delivers plaintext data to the callback.
     */
    override fun unlock(
        unlockListener: UnlockListener,
        title: CharSequence,
        description: CharSequence
    ): AuthResult {
        val activity = activityRef?.get() ?: return AuthResult.ERR_NEEDS_INITIALIZATION
        // Rejects a second unlock while unlocked; otherwise it records the listener for
        // onAuthResult, which decrypts the secret after authentication. The listener stays pending
        // if authenticate returns an error code.
        if (lockState == LockState.SOLLANOR_UNLOCKED) {
            return AuthResult.ERR_ALREADY_UNLOCKED
        }
        unlockCallback = unlockListener
        return activity.authenticate(this, title, description) ?: AuthResult.ERR_NEEDS_INITIALIZATION
    }

    /**
     * Stores a new secret under a fresh handle, replacing any previous one.
     */
    override fun storeSecret(secret: ByteArray): AuthResult {
        val context = contextRef?.get() ?: return AuthResult.ERR_CONTEXT_NOT_FOUND
        // Secrets up to 1024 * 1024 = 1,048,576 bytes are accepted; a secret of 1,048,577 bytes
        // returns ERR_SECRET_TOO_LARGE.
        if (secret.size > 1024 * 1024) return AuthResult.ERR_SECRET_TOO_LARGE
        val previousHandle = AuthDataStore.loadSecret(context)
        // Each store uses a fresh handle. If encryption fails, nothing new is recorded and the
        // previous handle remains the current secret.
        val secretHandleID = KeystoreCrypto.generateToken()
        val rc = encryptAndStore(secretHandleID, secret)
        if (rc == AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) {
            AuthDataStore.storeSecret(context, secretHandleID)
            if (previousHandle != null) {
                // The old entry is deleted only after the new one has been written.
                deleteSecret(previousHandle)
            }
        }
        return rc
    }
}
