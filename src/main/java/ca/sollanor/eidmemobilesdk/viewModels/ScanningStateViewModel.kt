package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScanningStateViewModel : ViewModel() {
    /**
     * Starts as null until a state is first set. The setter accepts only non-null values.
     */
    private val scanning: MutableLiveData<Boolean?> = MutableLiveData(null)
    val Scanning: LiveData<Boolean?> get() = scanning

    fun setScanning(value: Boolean) {
        scanning.m(value)
    }
}
