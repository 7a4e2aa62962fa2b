package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model for the accessibility feature
 *  A truthy 'enabled' value signifies that accessibility is currently enabled
 */
class AccessibilityViewModel : ViewModel() {
    /**
     * Starts as true, so accessibility counts as enabled until setEnabled(false) is called.
     */
    private val _enabled = MutableLiveData(true)
    val enabled : LiveData<Boolean> get() = _enabled

    fun setEnabled(enabled : Boolean) {
        _enabled.value = enabled
    }
}
