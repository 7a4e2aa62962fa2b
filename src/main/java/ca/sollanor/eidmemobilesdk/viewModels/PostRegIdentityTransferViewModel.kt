package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model for holding relevant info for transferring an identity.
 * key- the transfer key
 * transferEnabled- whether the transfer is enabled
 */
class PostRegIdentityTransferViewModel : ViewModel() {

    /**
     * Starts as an empty string rather than null, so observers always receive a String.
     */
    private var _key = MutableLiveData("")
    private val transferEnabled = MutableLiveData(true)

    val key : LiveData<String> get() = _key

    fun setKey(newKey: String) {
        _key.value = newKey
    }

    fun setTransferEnabled(state : Boolean) {
        transferEnabled.value = state
    }
}
