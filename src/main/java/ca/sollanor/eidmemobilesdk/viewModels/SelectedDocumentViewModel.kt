package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import detection.PassportResult

class SelectedDocumentViewModel : ViewModel() {
    private val selectedDocument: MutableLiveData<PIIGroup?> = MutableLiveData(null)
    val SelectedDocument: LiveData<PIIGroup?> get() = selectedDocument

    private val lastDocument: MutableLiveData<PIIGroup?> = MutableLiveData(null)
    val LastDocument: LiveData<PIIGroup?> get() = lastDocument

    /**
     * A copy made when the model is created, so later changes to AppSettings.selectedJurisdictions
     * do not show up here.
     */
    private val KnownDocuments = AppSettings.selectedJurisdictions.toMutableList()

    private val cardProcessingResult: MutableLiveData<PassportResult?> = MutableLiveData(null)
    val CardProcessingResult: LiveData<PassportResult?> get() = cardProcessingResult

    private val cardBackProcessingResult: MutableLiveData<PassportResult?> = MutableLiveData(null)
    val CardBackProcessingResult: LiveData<PassportResult?> get() = cardBackProcessingResult

    private val currentScannedCard: MutableLiveData<Pair<PIIGroup, List<PIIObject>>?> = MutableLiveData(null)
    val CurrentScannedCard: LiveData<Pair<PIIGroup, List<PIIObject>>?> get() = currentScannedCard

    /**
     * Selecting null clears the current document but leaves LastDocument unchanged.
     */
    fun selectDocument(value: PIIGroup?) {
        Handler(Looper.getMainLooper()).post {
            Log.d("SELECTEDDOCVIEWMODEL", "Selecting doc $value")
            // Remember the first document that gets selected
            if (value != null && lastDocument.e() == null) {
                Log.d("SELECTEDDOCVIEWMODEL", "Setting last doc $value")
                lastDocument.m(value)
            }
            selectedDocument.m(value)
        }
    }

    /**
     * The setters log right away but post the change, so each log line comes before the value is
     * applied.
     */
    fun setCardProcessingResult(value: PassportResult) {
        Log.d("SelectedDocumentViewModel", "SETPR setCPR")
        Handler(Looper.getMainLooper()).post { cardProcessingResult.m(value) }
    }

    /**
     * Resets only the scan results, not the selected, last or known documents.
     */
    fun clear(){
        Log.d("SelectedDocumentViewModel", "SETPR clear")
        Handler(Looper.getMainLooper()).post {
            currentScannedCard.m(null)
            cardProcessingResult.m(null)
            cardBackProcessingResult.m(null)
        }
    }

    fun setCardBackProcessingResult(value: PassportResult) {
        Log.d("SelectedDocumentViewModel", "SETPR setuBackCPR")
        Handler(Looper.getMainLooper()).post { cardBackProcessingResult.m(value) }
    }

    /**
     * The group and its PII list are published together as one Pair, so observers never see one
     * without the other.
     */
    fun setCurrentScannedCard(value: PIIGroup, pii: List<PIIObject>) {
        Log.d("SelectedDocumentViewModel", "SETPR setCurrentScannedCPR")
        Handler(Looper.getMainLooper()).post { currentScannedCard.m(Pair(value, pii)) }
    }

    companion object
}
