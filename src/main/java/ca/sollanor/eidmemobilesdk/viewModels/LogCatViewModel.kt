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
     * Built once, so an observer removed later is removed from the same LiveData it was added to.
     */
    val logOutput : LiveData<String> =
        // Runs on IO because reading the logcat stream blocks. The buffer is cleared first so only
        // new lines are emitted.
        liveData(viewModelScope.coroutineContext + Dispatchers.IO) {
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
