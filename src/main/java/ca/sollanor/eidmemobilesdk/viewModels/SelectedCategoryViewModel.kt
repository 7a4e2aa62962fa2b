package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

class SelectedCategoryViewModel : ViewModel() {
    private val _category: MutableLiveData<ClaimUtils.ClaimCategory?> = MutableLiveData(null)
    val category: LiveData<ClaimUtils.ClaimCategory?> get() = _category

    private val categoryName: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Posted to the main looper, so this can be called from any thread. category changes only once
     * that block runs.
     */
    fun setCategory(value: ClaimUtils.ClaimCategory?) {
        Handler(Looper.getMainLooper()).post { _category.value = value }
    }
}
