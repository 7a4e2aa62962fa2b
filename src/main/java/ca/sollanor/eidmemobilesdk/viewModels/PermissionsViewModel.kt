package ca.sollanor.eidmemobilesdk.viewModels

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model for permissions from the device
 */
class PermissionsViewModel : ViewModel() {
    /**
     * Counts every denial for the lifetime of this view model and is never reset.
     */
    private var denyCount = 0
    private val _firstPermission = MutableLiveData(false)
    private val _secondPermission = MutableLiveData(false)
    private val _thirdPermission = MutableLiveData(false)
    private val fourthPermission = MutableLiveData(false)
    private val _permanentlyDenied = MutableLiveData(false)

    /**
     * True if the first permission has been granted
     */
    val firstPermission : LiveData<Boolean> get() = _firstPermission

    val secondPermission : LiveData<Boolean> get() = _secondPermission

    val thirdPermission : LiveData<Boolean> get() = _thirdPermission

    /**
     * True if user has permanently denied permissions
     */
    val permanentlyDenied : LiveData<Boolean> get() = _permanentlyDenied

    fun setFirstPermission(allowed : Boolean) {
        _firstPermission.value = allowed
    }

    fun setSecondPermission(allowed : Boolean) {
        _secondPermission.value = allowed
    }

    fun setThirdPermission(allowed: Boolean) {
        _thirdPermission.value = allowed
    }

    fun setFourthPermission(allowed: Boolean) {
        fourthPermission.value = allowed
    }

    /**
     * If user denies permissions, call this every time to determine if user has permanently denied
     */
    fun onPermissionDenied(allFalse : Boolean){
        denyCount++;
        Log.d("deny _times", "$denyCount")

        // if the user has denied two times then we can consider them as having permanently denied
        if (denyCount >= 2) {
            // From the second denial on, each call overwrites permanentlyDenied with allFalse. A
            // later call with false therefore clears it again.
            _permanentlyDenied.value = allFalse
        }
    }
}
