/*
 * Drives a progress spinner through one activity-scoped view model holding a message and (current,
 * total) progress data. The companion helpers look the model up with ViewModelProvider on the
 * activity, so every call for the same activity reaches the same instance. The top-level functions
 * add a null-activity guard and fixed defaults. Each write is posted to the main looper and
 * applied asynchronously.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * View model that shows progress for a multi-part loading spinner.
 */
class ProgressSpinnerViewModel : ViewModel() {

    /**
     * progress holds (current, total), e.g. (2, 5) for step two of five. isDeterminate picks the
     * bar with a maximum over the percentage animation.
     */
    data class SpinnerProgressData(val progress : Pair<Int, Int>, val isDeterminate : Boolean)

    private val _message : MutableLiveData<String?> = MutableLiveData(null)
    /**
     * Created with no value, so spinnerData observers receive nothing until setSpinnerData first
     * runs.
     */
    private val _spinnerData : MutableLiveData<SpinnerProgressData> = MutableLiveData()

    val progressText : LiveData<String?> get() = _message
    val spinnerData : LiveData<SpinnerProgressData> get() = _spinnerData

    fun setSpinnerData(data : SpinnerProgressData) {
        Handler(Looper.getMainLooper()).post {
            _spinnerData.value = data;
        }
    }

    fun setMessage(message : String?) {
        Handler(Looper.getMainLooper()).post {
            _message.value = message;
        }
    }

    companion object {
        /**
         * Shows the spinner with the text; a null text hides it.
         */
        fun show(activity: AppCompatActivity, text: String?) {
            // Only the message is set, and the progress data keeps its last value.
            showMessage(activity, text)
        }

        fun showProgress(activity: AppCompatActivity, current : Int, total : Int, determinate : Boolean){
            val viewModel = ViewModelProvider(activity)[ProgressSpinnerViewModel::class.java]
            viewModel.setSpinnerData(ProgressSpinnerViewModel.SpinnerProgressData(Pair(current, total), determinate))
        }

        fun showMessage(activity: AppCompatActivity, message : String?){
            val viewModel = ViewModelProvider(activity)[ProgressSpinnerViewModel::class.java]
            viewModel.setMessage(message)
        }
    }
}

fun showSpinner(activity: AppCompatActivity?) {
    if (activity == null) return
    ProgressSpinnerViewModel.show(activity, null)
}

/**
 * The default empty text is posted as a non-null message, unlike showSpinner, which passes null.
 */
fun showSpinnerWithText(activity: AppCompatActivity?, text: String = "") {
    if (activity == null) return
    ProgressSpinnerViewModel.show(activity, text)
}

fun showProgressSpinner(activity: AppCompatActivity?) = showSpinner(activity)

/**
 * Always determinate. current and total pass through unchecked, for example (2, 5) for step two of
 * five.
 */
fun showProgressSpinner(activity: AppCompatActivity?, current: Int, total: Int) {
    if (activity == null) return
    ProgressSpinnerViewModel.showProgress(activity, current, total, true)
}

fun showSpinnerDefault(activity: AppCompatActivity?) {
    showSpinner(activity)
}

/**
 * A null message hides the spinner.
 */
fun hideSpinner(activity: AppCompatActivity?) {
    if (activity == null) return
    ProgressSpinnerViewModel.showMessage(activity, null)
}

/**
 * The extension compiles to the JVM signature showSpinner(AppCompatActivity), which would clash
 * with the top-level showSpinner(AppCompatActivity?) without the rename.
 */
@JvmName("showSpinnerOf")
fun AppCompatActivity.showSpinner() {
    showSpinner(this)
}
