package security

import android.content.Context
import app.auth.AuthActivity
import app.auth.AuthFactory
import app.auth.AuthProvider
import app.auth.UnlockListener
import ca.sollanor.eid_me_and.R

/**
 * The legacy app's lock: the device credential unlocks the secret kept by the auth provider,
 * which is the key of the legacy encrypted stores.
 */
class AppSecurity(private val context: Context) {
    private val provider: AuthProvider = AuthFactory.createProvider()

    /** The unlocked secret; null until [authenticate] succeeds with a stored secret. */
    var encryptionKey: ByteArray? = null
        private set

    fun authenticate(
        activity: AuthActivity,
        onSuccess: () -> Unit,
        onFailure: (AuthProvider.AuthResult) -> Unit
    ) {
        val started = provider.startAuthentication(context, activity)
        if (started != AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) return onFailure(started)
        val result = provider.unlock(object : UnlockListener {
            override fun onUnlockResult(plainTextSecret: ByteArray?, result: AuthProvider.AuthResult) {
                if (result != AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) return onFailure(result)
                encryptionKey = plainTextSecret
                onSuccess()
            }
        }, context.getString(R.string.app_name), "")
        if (result != AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) onFailure(result)
    }

    fun realmKey(): ByteArray? = encryptionKey
}
