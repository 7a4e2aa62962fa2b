package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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

            coroutineScope {
                val watcher = launch {
                    try {
                        delay(Long.MAX_VALUE)
                    } finally {
                        process.destroy()
                    }
                }
                try {
                    stream.bufferedReader().use {
                        it.lineSequence().forEach { line ->
                            emit(line)
                        }
                    }
                } finally {
                    watcher.cancel()
                }
            }
        }
}
