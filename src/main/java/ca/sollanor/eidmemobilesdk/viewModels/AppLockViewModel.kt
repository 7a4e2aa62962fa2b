package ca.sollanor.eidmemobilesdk.viewModels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import app.auth.AuthActivity
import app.auth.AuthFactory
import app.auth.AuthProvider
import app.auth.ReauthListener
import app.auth.UnlockListener

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils

import java.security.SecureRandom

/**
 * The view model used to hold an active, unlocked key that controls the lock state of the application.
 */
class AppLockViewModel : ViewModel() {

    private val _keyData : MutableLiveData<ByteArray?> = MutableLiveData(null)
    /**
     * Starts locked. It is cleared only by a successful unlock result or by setLockState(false).
     */
    private val _lockState : MutableLiveData<Boolean> = MutableLiveData(true)
    private val _reauthActive : MutableLiveData<Boolean> = MutableLiveData(false)

    private var authManager : AuthProvider = AuthFactory.createProvider()
    private var title : String = ""
    private var lockScreenShowing = false
    private var description : String = ""

//    LiveData for key data observed by other views
    val keyData : LiveData<ByteArray?> get() = _keyData

    //    LiveData for lock state, true when locked, false when unlocked
    val lockState : LiveData<Boolean> get() = _lockState

    //    LiveData for reauth state, true when active, false when inactive
    val reauthActive : LiveData<Boolean> get() = _reauthActive

    //    LiveData for whether an unlocked key is held
    val appLockEnabled : LiveData<Boolean> = Transformations.map(_keyData) { it != null }

    // The names the main fragment reads for the lock state
    val isAutoLocked : LiveData<Boolean> get() = lockState
    fun setAutoLocked(state: Boolean) = setLockState(state)

    /**
     * Gives the provider the activity it prompts from.
     */
    fun attachAuthActivity(authActivity: AuthActivity) {
        authenticate(authActivity)
    }

    fun setLockScreenShowing(showing: Boolean) {
        lockScreenShowing = showing
    }


    /**
     * function used to load a custom encryption key when unlocking
     */
    private fun loadKey() : ByteArray? {
        val key = AppSettings.getCustomEncryptionKey()
        return key
    }

    /**
     * A SOLLANOR_HAS_SECRET result from lock() is taken to mean a secret is already stored.
     */
    fun hasSecret(): Boolean {
        return authManager.lock() == AuthProvider.AuthResult.SOLLANOR_HAS_SECRET;
    }

    fun authenticate(authActivity: AuthActivity): Boolean {
        return authManager.startAuthentication(authActivity, authActivity) == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS;
    }

    /**
     * reauth helper
     */
    fun reauth(callback: (authenticated: Boolean) -> Unit = {}) {
        // A custom key skips the provider entirely. The key is published and the callback is
        // invoked with true on this path.
        val key = loadKey()
        if (key != null) {
            _keyData.value = key
            callback(true)
            return;
        }

        authManager.reauthenticate(object : ReauthListener {
            override fun onResult(resultCode: AuthProvider.AuthResult) {
                callback(resultCode == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS)
            }
        }, title, description)
    }

    /**
     * The lock state is raised before the provider is replaced. The fresh provider then starts
     * authentication, and its boolean result is discarded.
     */
    fun relock(authActivity: AuthActivity) {
        authManager.initialize(authActivity)
        _lockState.value = true
        authManager = AuthFactory.createProvider()
        authenticate(authActivity)
    }

    /**
     * function to set reAuth state
     */
    fun setReauthActive(state: Boolean) {
        _reauthActive.value = state
    }

    /**
     * function to set lock state
     * if set to true, locks the app and clears the key
     * if set to false, unlock the app
     */
    fun setLockState(state: Boolean) {
        // Locking clears the published key so observers drop it. Unlocking leaves keyData as it
        // is.
        if (state) {
            // Reset the key and status
            _keyData.value = null;
            authManager.getStatus();
        }
        _lockState.value = state
    }

    /**
     * function to set session specific auth details
     */
    fun setPrompt (title: String, description: String) {
        this.title = title
        this.description = description
    }

    /**
     * function used to unlock view model
     */
    fun unlock(callback: (authenticated: AuthProvider.AuthResult) -> Unit = {}) {
        Log.d("IPRTesting", "Unlocking")
        // Any non-empty scan-specific doc setting skips both the custom key and the auth provider.
        if (AppSettings.getScanSpecificDoc() != "") {
            // pre-defined key
            _keyData.value = ByteArray(64) { it.toByte() }
            callback(AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS)
            return;
        }

        // On both early paths the callback reports success, but lockState and reauthActive are
        // left unchanged.
        val key = loadKey()
        if (key != null) {
            _keyData.value = key
            callback(AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS)
            return;
        }

        Log.d("AppLockViewModel", "Attempting")
        val result = authManager.unlock(object : UnlockListener {
            override fun onUnlockResult(key: ByteArray?, resultCode: AuthProvider.AuthResult) {
                Log.d("AppLockViewModel", "onUnlock Called")
                Log.d("IPRTesting", "Unlocked")
                // Recorded on every result, success or failure.
                PostRegSettings.setLastReAuthMillis(System.currentTimeMillis())
               // No stored secret plus a successful auth means first-time setup: the key still held
               // is stored (a relock wipes the secret but not the key, with which in-person
               // re-registration reopens the stores), else a new random 64-byte key.
               if (authManager.lock() != AuthProvider.AuthResult.SOLLANOR_HAS_SECRET && resultCode == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) {
                   // If we reached this point we are creating our keys, so we call back with the store result
                   Log.d("AppLockViewModel", "Create our keys")
                   val newKey = _keyData.value ?: ByteArray(64) { 0 }.also { SecureRandom().nextBytes(it) }
                   val storeResult = authManager.storeSecret(newKey);
                   // If storing fails, the app stays locked and the callback receives
                   // storeResult.
                   if (storeResult == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) {
                       // If we successfully store our secret, then unlock us
                       _lockState.value = false
                       _reauthActive.value = false
                       _keyData.value = newKey
                   }
                   callback(storeResult);
                   return;
               }

                // A success without a key does not unlock. The callback still gets the raw
                // resultCode.
                if (resultCode == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS && key != null) {
                    _lockState.value = false
                    _reauthActive.value = false
                    _keyData.value = key
                }

                callback(resultCode)
            }
        }, title, description)

        Log.d("IPRTesting", "Result: ${result}")
        // The provider is already unlocked, so the caller is told success without any change to
        // lockState or keyData.
        if (result == AuthProvider.AuthResult.ERR_ALREADY_UNLOCKED) {
            Log.d("IPRTesting", "Already unlocked")
            callback(AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS)
            return;
        } else {
            Log.d("AppLockViewModel", "RC result = ${result}")
            // A missing screen lock before any earlier unlock falls through to callback(result).
            // After a past unlock, the app relocks and offers unregistering, and the callback is
            // skipped.
            if (result == AuthProvider.AuthResult.ERR_NO_SCREEN_LOCK_AUTH_DETECTED && AppSettings.getHasUnlocked().not()) {
                Log.d("IPRTesting", "NoLock")
            } else if (result == AuthProvider.AuthResult.ERR_NO_SCREEN_LOCK_AUTH_DETECTED) {
                Log.d("IPRTesting", "NoLock2")
                val mf =  Utils.getMainFragment2();
                val activity = mf?.activity as? AuthActivity;
                if (activity != null) {
                    relock(activity);
                    UnregisterHelper.showUnregisterDialog(activity);
                }
                return;
            } else if (AppSettings.getWaitingToPromptUser().not()) {
                // Other results reach the callback only while getWaitingToPromptUser() is true.
                // Otherwise they are dropped here.
                return;
            }
        }

        callback(result);
        return;
    }


   companion object {

    }
}
