/*
 * Holds the current RegistrationHelper and the latest verification results as LiveData. Both
 * setters post to the main looper, so any thread may call them. Each runs its callback only after
 * the new value has been stored.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult
import ca.sollanor.eidmemobilesdk.helpers.RegistrationHelper
import org.json.JSONArray

class RegistrationViewModel : ViewModel() {
    private val _helper: MutableLiveData<RegistrationHelper> = MutableLiveData()
    val helper: LiveData<RegistrationHelper> get() = _helper

    private val _results: MutableLiveData<JSONArray> = MutableLiveData()
    val results: LiveData<JSONArray> get() = _results

    fun setHelper(value: RegistrationHelper, onComplete: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            _helper.value = value
            onComplete()
        }
    }

    fun setResults(value: String, onComplete: (VerificationResult) -> Unit) {
        Handler(Looper.getMainLooper()).post {
            // The string must hold a JSON array, and it is parsed here on the main thread before
            // the callback runs.
            _results.value = JSONArray(value)
            // The callback is built from the array just stored, so it sees the same data that
            // results observers get.
            onComplete(VerificationResult.fromJson(_results.value!!))
        }
    }
}
