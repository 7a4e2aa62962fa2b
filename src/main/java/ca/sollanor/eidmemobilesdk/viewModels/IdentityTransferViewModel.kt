/*
 * Holds an identity-transfer public key and an in-progress flag as LiveData for observers. Both
 * writers post to the main looper, so they can be called from any thread.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A ViewModel to keep track of public key[s] for certain identity transfers.
 */
class IdentityTransferViewModel : ViewModel() {
    private val _publicKey : MutableLiveData<String?> = MutableLiveData(null)
    val publicKey : LiveData<String?> get() = _publicKey

    fun setPublicKey(key : String) {
        Log.d("IDTViewModel", "TransferProgress: Set pub key ")
        // LiveData values must be set on the main thread. Because the write is posted, reading
        // publicKey right after this call can still return the old key.
        Handler(Looper.getMainLooper()).post {
            _publicKey.value = key;
        }
    }

    private val _inProgress : MutableLiveData<Boolean> = MutableLiveData(false)
    val inProgress : LiveData<Boolean> get() = _inProgress

    /**
     * Only ever sets the flag to true. Nothing in this model sets it back to false.
     */
    fun showProgress() {
        Handler(Looper.getMainLooper()).post {
            _inProgress.value = true;
        }
    }
}
