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
     * pair holds (current, total), e.g. (2, 5) for step two of five. boolean is the indeterminate
     * flag.
     */
    data class SpinnerProgressData(val pair : Pair<Int, Int>, val boolean : Boolean)

    private val _message : MutableLiveData<String?> = MutableLiveData(null)
    /**
     * No initial value, so observers receive nothing until the first posted setSpinnerData runs.
     */
    private val _spinnerData : MutableLiveData<SpinnerProgressData> = MutableLiveData()

    val message : LiveData<String?> get() = _message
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
        fun showProgress(activity: AppCompatActivity, current : Int, total : Int, indeterminate : Boolean){
            // Scoped to the activity, so every fragment of that activity that fetches this view
            // model shares one instance and sees these updates.
            val viewModel = ViewModelProvider(activity)[ProgressSpinnerViewModel::class.java]
            viewModel.setSpinnerData(ProgressSpinnerViewModel.SpinnerProgressData(Pair(current, total), indeterminate))
        }

        fun showMessage(activity: AppCompatActivity, message : String?){
            val viewModel = ViewModelProvider(activity)[ProgressSpinnerViewModel::class.java]
            viewModel.setMessage(message)
        }
    }
}
