/*
 * Holds registration progress, an active flag and a button-enabled flag as LiveData. setProgress
 * also copies each new progress value into AppSettings.registrationProgress. The companion methods
 * look the model up through ViewModelProvider for the given activity, so callers passing the same
 * activity share one instance. The post methods move the write onto the main looper, so worker
 * threads can call them. The direct setters assign LiveData.value and so must run on the main
 * thread.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.data.AppSettings

class RegistrationProgressViewModel: ViewModel() {
    private val _progress = MutableLiveData(0)
    val progress: LiveData<Int> get() = _progress

    private val _active = MutableLiveData(true)
    val active: LiveData<Boolean> get() = _active

    private val _buttonEnabled = MutableLiveData(true)
    val buttonEnabled: LiveData<Boolean> get() = _buttonEnabled

    fun setProgress(new: Int) {
        _progress.value = new
        // Written on every call, right after the LiveData, so the setting and progress stay in
        // step whichever path set them.
        AppSettings.registrationProgress = new
    }

    fun setButtonEnabled(value: Boolean) {
        _buttonEnabled.value = value
    }

    fun setActive(value: Boolean) {
        _active.value = value
    }

    companion object {
        /**
         * Returns 0 when the activity is null or progress yields no value.
         */
        fun getProgress(activity: AppCompatActivity?): Int {
            if (activity == null) return 0
            // Reads the value synchronously. After postProgress(activity, 50) from a worker
            // thread, this can still return the old value, such as 0, until the posted block has
            // run.
            return ViewModelProvider(activity).get(RegistrationProgressViewModel::class.java).progress.value ?: 0
        }

        fun postProgress(activity: AppCompatActivity?, value: Int) {
            Handler(Looper.getMainLooper()).post {
                // The null check is inside the posted block, so a null activity turns the post
                // into a no-op.
                if (activity != null) {
                    ViewModelProvider(activity).get(RegistrationProgressViewModel::class.java).setProgress(value)
                }
            }
        }

        fun postActive(activity: AppCompatActivity?, value: Boolean) {
            Handler(Looper.getMainLooper()).post {
                if (activity != null) {
                    ViewModelProvider(activity).get(RegistrationProgressViewModel::class.java).setActive(value)
                }
            }
        }

        fun postButtonEnabled(activity: AppCompatActivity?, value: Boolean) {
            Handler(Looper.getMainLooper()).post {
                if (activity != null) {
                    ViewModelProvider(activity).get(RegistrationProgressViewModel::class.java).setButtonEnabled(value)
                }
            }
        }
    }
}
