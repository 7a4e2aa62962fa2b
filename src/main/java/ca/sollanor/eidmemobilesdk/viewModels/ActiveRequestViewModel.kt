package ca.sollanor.eidmemobilesdk.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ca.sollanor.eidmemobilesdk.dataModels.Transaction

/**
 * View model for an active request that holds an in-progress transaction.
 */
class ActiveRequestViewModel : ViewModel() {
    private val _transaction = MutableLiveData<Transaction?>(null)
    val transaction: LiveData<Transaction?> get() = _transaction

    /**
     * Null clears the active request. Setting value directly means callers must be on the main
     * thread.
     */
    fun setTransaction(value: Transaction?) {
        _transaction.value = value
    }
}
