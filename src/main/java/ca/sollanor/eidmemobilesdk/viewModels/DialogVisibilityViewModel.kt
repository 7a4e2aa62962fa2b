package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A ViewModel to keep track of dialogs shown through the SDK to prevent multiple simultaneous dialogs being shown.
 */
class DialogVisibilityViewModel : ViewModel() {
    /**
     * Null until first set, so observers can tell "never set" apart from an explicit false.
     */
    private val _visible : MutableLiveData<Boolean?> = MutableLiveData(null)

    val visible : LiveData<Boolean?> get() = _visible

    fun setVisible(visible : Boolean) {
        _visible.value = visible
    }
}
