package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

class SelectedCategoryViewModel : ViewModel() {
    private val category: MutableLiveData<ClaimUtils.ClaimCategory?> = MutableLiveData(null)
    val Category: LiveData<ClaimUtils.ClaimCategory?> get() = category

    private val categoryName: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Posted to the main looper, so this can be called from any thread. Category changes only once
     * that block runs.
     */
    fun setCategory(value: ClaimUtils.ClaimCategory?) {
        Handler(Looper.getMainLooper()).post { category.m(value) }
    }
}
