/*
 * Tracks whether scanning is on. It starts as null, so observers can tell "never set" from false,
 * and setScanning must run on the main thread.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScanningStateViewModel : ViewModel() {
    private val _scanning: MutableLiveData<Boolean?> = MutableLiveData(null)
    val scanning: LiveData<Boolean?> get() = _scanning

    fun setScanning(value: Boolean) {
        _scanning.value = value
    }
}
