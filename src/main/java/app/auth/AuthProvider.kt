/*
 * Defines the contract for providers that store a secret and release it after the user
 * authenticates on the device. It also declares the lock states and result codes those providers
 * report. unlock and reauthenticate return a result code at once and deliver their outcome later
 * to a listener. Constructing any subclass loads the native crypto library first.
 */
package app.auth

import android.content.Context

abstract class AuthProvider {
    enum class LockState {
        SOLLANOR_LOCKED, SOLLANOR_UNLOCKED
    }

    /**
     * These are status codes as well as errors. SOLLANOR_MOBILE_AUTH_SUCCESS is also what
     * AuthActivity.authenticate returns when the prompt starts.
     */
    enum class AuthResult{
        SOLLANOR_MOBILE_AUTH_SUCCESS,
        SOLLANOR_HAS_SECRET,
        SOLLANOR_NO_SECRET,

        /**
         * The entries from here to the next blank line name failures in key handling, entropy and
         * encryption steps.
         */
        ERR_FAILED_TO_GEN_KEY_PAIR,
        ERR_FAILED_TO_FIND_ROOT_KEYPAIR_FOR_APP_KEY_LOAD,
        ERR_FAILED_TO_DECRYPT_APP_KEY,
        ERR_FAILED_TO_ENCRYPT_APP_KEY,
        ERR_FAILED_TO_FIND_APP_KEY,
        ERR_FAILED_TO_FIND_DIGEST_KEY,
        ERR_FAILED_TO_DECRYPT_ENTROPY,
        ERR_FAILED_TO_ENCRYPT_ENTROPY,
        ERR_FAILED_TO_DERIVE_ENTROPY,
        ERR_FAILED_TO_DIGEST_DERIVED_KEY,
        ERR_KDF_FAIL_NO_ALG,
        ERR_KDF_FAIL_INVALID_KEY,
        ERR_CONTEXT_NOT_FOUND,
        ERR_FAILED_TO_ENCRYPT_DATA,

        /**
         * The entries from here onward name caller-state, authentication and input problems.
         */
        ERR_NEEDS_INITIALIZATION,
        ERR_ALREADY_UNLOCKED,
        ERR_NEEDS_UNLOCK,
        ERR_NO_SCREEN_LOCK_AUTH_DETECTED,  // User has no secure screen lock
        ERR_NEEDS_SECRET,
        ERR_AUTHENTICATION_IN_PROGRESS,
        ERR_AUTHENTICATION_FAILED,
        ERR_SECRET_TOO_LARGE,
        ERR_USER_NOT_AUTHORIZED,
        ERR_FAILED_TO_GENERATE_BINDING_KEY,
        ERR_UNRECOVERABLE_KEY
    }

    /**
     * Loads the JNI library for every new provider.
     */
    init {
        // Runs on every construction; System.loadLibrary throws UnsatisfiedLinkError if the
        // library cannot be found, so creating the provider then fails.
        System.loadLibrary(JNI_LIBRARY_NAME)
    }

    abstract fun storeSecret(secret: ByteArray): AuthProvider.AuthResult

    abstract fun unlock(
        unlockListener: UnlockListener,
        title: CharSequence,
        description: CharSequence
    ): AuthProvider.AuthResult

    abstract fun reauthenticate(
        reauthListener: ReauthListener,
        title: CharSequence,
        description: CharSequence
    ): AuthProvider.AuthResult

    abstract fun lock(): AuthProvider.AuthResult

    abstract fun getStatus(): AuthProvider.AuthResult

    abstract fun initialize(context: Context)

    abstract fun startAuthentication(context: Context, activity: AuthActivity): AuthResult

    companion object {
        /**
         * The name of the JNI library.
         */
        private const val JNI_LIBRARY_NAME = "MobileCrypto"
    }
}
