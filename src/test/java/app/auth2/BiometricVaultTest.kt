/*
 * Checks that a secret stored in BiometricVault comes back only when the device credential was
 * confirmed recently enough before the prompt's result is handled. The test drives AuthActivity
 * under Robolectric, lets the vault start the credential prompt, then replays the prompt's result
 * after a chosen clock advance, first past the window and then inside it, on the same vault and
 * activity.
 */
package app.auth2

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import app.auth.AuthActivity
import app.auth.AuthProvider.AuthResult
import app.auth.UnlockListener
import ca.sollanor.keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BiometricVaultTest {
    /**
     * Keeps the last answer given to the unlock listener, so the test can assert on both the code
     * and the secret.
     */
    private class Result : UnlockListener {
        var secret: ByteArray? = null
        var code: AuthResult? = null
        override fun onUnlockResult(plainTextSecret: ByteArray?, result: AuthResult) {
            secret = plainTextSecret
            code = result
        }
    }

    /** Starts the credential prompt, the user passes it, and the activity gets the result later. */
    private fun unlock(vault: BiometricVault, controller: ActivityController<AuthActivity>, secondsLater: Long): Result {
        val result = Result()
        // SUCCESS here only means the unlock was started; the real outcome arrives later through
        // the listener.
        assertEquals(AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS, vault.unlock(result, "Unlock", "Confirm"))
        val activity = controller.get()
        // The prompt the vault launched for a result, whose intent is replayed below as the
        // answer.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        AndroidKeyStoreProvider.confirmCredential()
        // The clock advance sets how old the credential is when the result is handled: 11 s lies
        // past the 10 s window, 1 s inside it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(secondsLater))
        // Pausing before delivering the result and resuming after it follows the platform's order,
        // in which an activity result arrives while the activity is paused.
        controller.pause()
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, null)
        controller.resume()
        return result
    }

    @Test
    fun storesLocksAndUnlocksOnlyAfterTheCredential() {
        val controller = Robolectric.buildActivity(AuthActivity::class.java)
        val activity = controller.get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        controller.setup()
        // The shadow keyguard reports a secure lock screen and a secure device before the vault is
        // initialized.
        shadowOf(activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).apply { setIsKeyguardSecure(true); setIsDeviceSecure(true) }
        val vault = BiometricVault()
        vault.initialize(activity)
        assertEquals(AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS, vault.startAuthentication(activity, activity))
        val secret = "wallet key".toByteArray()
        assertEquals(AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS, vault.storeSecret(secret))
        assertEquals(AuthResult.SOLLANOR_HAS_SECRET, vault.lock())

        // The binding key refuses use once the credential is older than its 10 s window
        val refused = unlock(vault, controller, secondsLater = 11)
        assertEquals(AuthResult.ERR_USER_NOT_AUTHORIZED, refused.code)
        assertNull(refused.secret)

        // The refused attempt leaves the stored secret in place, so a second unlock inside the
        // window returns it whole.
        val unlocked = unlock(vault, controller, secondsLater = 1)
        assertEquals(AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS, unlocked.code)
        assertArrayEquals(secret, unlocked.secret)
    }
}
