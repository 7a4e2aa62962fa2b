/*
 * Gates a caller behind the device's screen-lock credential prompt and reports the outcome to an
 * AuthStateListener. authenticate launches the system confirm-credential screen and stores both a
 * success and a failure callback. onActivityResult clears the pending flag and drops whichever
 * callback does not match the result. onResume then runs the callback that is left. Calls must
 * follow the order authenticate, then the activity result, then resume, and only one prompt may be
 * pending at a time.
 */
package app.auth

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AppCompatActivity

open class AuthActivity : AppCompatActivity() {
    companion object {
        /**
         * Request code that onActivityResult matches to recognise the result of the credential
         * prompt.
         */
        private const val REQUEST_CODE_AUTHENTICATE = 42
    }

    private fun notifyAuthenticated(activeListener: AuthStateListener) {
        activeListener.onAuthResult(true)
    }

    private fun notifyRejected(activeListener: AuthStateListener) {
        activeListener.onAuthResult(false)
    }

    @Volatile private var activeListener: AuthStateListener? = null
    @Volatile private var deferredSuccess: Runnable? = null
    @Volatile private var deferredFailure : Runnable? = null
    /**
     * True from launching the prompt until its result arrives; it blocks a second authenticate and
     * holds back callbacks in onResume.
     */
    @Volatile private var materialAuthPending = false


    fun authenticate(
        listener: AuthStateListener,
        title: CharSequence,
        description: CharSequence): AuthProvider.AuthResult
    {
        val keyguard = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguard.isKeyguardSecure)
            return AuthProvider.AuthResult.ERR_NO_SCREEN_LOCK_AUTH_DETECTED

        if(materialAuthPending)
            return AuthProvider.AuthResult.ERR_AUTHENTICATION_IN_PROGRESS
        materialAuthPending = true
        activeListener = listener
        deferredSuccess = Runnable { notifyAuthenticated(listener) }
        deferredFailure = Runnable { notifyRejected(listener) }
        val intent = keyguard.createConfirmDeviceCredentialIntent(title, description)
        startActivityForResult(intent, REQUEST_CODE_AUTHENTICATE)
        // This only means the prompt was launched; the real outcome reaches the listener later,
        // through onResume.
        return AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (requestCode == REQUEST_CODE_AUTHENTICATE) {
            materialAuthPending = false
            if (resultCode == RESULT_OK) {
                // user successfully authenticated
                deferredFailure = null
            } else {
                // user never authenticated
                deferredSuccess = null
            }
        }
    }

    // Pending callbacks are delivered once the activity is back in front
    override fun onResume() {
        super.onResume()
        val deferredFailure = this.deferredFailure
        val deferredSuccess = this.deferredSuccess
        // Because onActivityResult nulls one of the two callbacks, at most one of these branches
        // runs for each prompt result.
        if(deferredFailure != null && !materialAuthPending) {
            this.deferredFailure = null
            deferredFailure.run()
            Log.d("SollanorAuthactivity", "fail callback")
        }
        if(deferredSuccess != null && !materialAuthPending) {
            materialAuthPending = false
            this.deferredSuccess = null
            deferredSuccess.run()
            Log.d("SollanorAuthactivity", "success callback")
        }
    }
}
