package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers

/**
 * A ViewModel to capture log cat output as it is generated
 */
class LogCatViewModel : ViewModel() {

    /**
     * This getter builds a new LiveData, and so a new logcat process, on every access.
     */
    val logCatOutput : LiveData<String> get() {
        // Runs on IO because reading the logcat stream blocks. The buffer is cleared first so only
        // new lines are emitted.
        return liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
            Runtime.getRuntime().exec("logcat -c")

            val process = Runtime.getRuntime().exec("logcat")
            val stream = process.inputStream

            stream.bufferedReader().use {
                it.lineSequence().forEach { line ->
                    emit(line)
                }
            }
        }
    }
}
