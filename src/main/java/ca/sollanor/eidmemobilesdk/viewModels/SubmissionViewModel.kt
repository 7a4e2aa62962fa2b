/*
 * Holds a SubmissionHelper and a pending submission string as LiveData. The string is mirrored
 * into AppSettings.mapsApiKey whenever it is set, and it is read back from there when the model is
 * created.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.helpers.SubmissionHelper
import org.json.JSONArray

class SubmissionViewModel : ViewModel() {
    private val _helper: MutableLiveData<SubmissionHelper> = MutableLiveData()
    val helper: LiveData<SubmissionHelper> get() = _helper

    private val _pendingSubmission = MutableLiveData<String>()
    /**
     * Casts the mutable field to the read-only type, so callers can observe it but cannot set it.
     */
    fun getPendingSubmission() = _pendingSubmission as LiveData<String>

    private val results: MutableLiveData<JSONArray> = MutableLiveData()

    /**
     * onComplete defaults to a no-op. When one is given, it runs on the main thread after the
     * helper is stored.
     */
    fun setHelper(value: SubmissionHelper, onComplete: () -> Unit = {}) {
        Handler(Looper.getMainLooper()).post {
            _helper.value = value
            onComplete()
        }
    }

    fun setPendingSubmission(value: String?) {
        Handler(Looper.getMainLooper()).post {
            _pendingSubmission.value = value
            // Written in the same main-thread block as the LiveData, so the two never diverge
            // between posts.
            AppSettings.mapsApiKey = value
        }
    }

    /**
     * Seeds _pendingSubmission from the saved setting when the model is created. An empty string
     * leaves it without a value.
     */
    init {
        // A null setting is not equal to "", so it passes this check and is assigned as null. The
        // direct assignment means the model must be created on the main thread.
        if(AppSettings.mapsApiKey != "")
            _pendingSubmission.value = AppSettings.mapsApiKey
    }
}
