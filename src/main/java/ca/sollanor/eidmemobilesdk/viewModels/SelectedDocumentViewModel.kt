/*
 * Keeps the document the user selected, the first document ever selected, and the front and back
 * scan results with the scanned card and its PII. Every setter logs on the caller's thread and
 * then posts the write to the main looper. Because all posts go to that one queue, they are
 * applied in call order. clear() resets only the scan-related fields.
 */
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
    private val _selectedDocument: MutableLiveData<PIIGroup?> = MutableLiveData(null)
    val selectedDocument: LiveData<PIIGroup?> get() = _selectedDocument

    private val _lastDocument: MutableLiveData<PIIGroup?> = MutableLiveData(null)
    val lastDocument: LiveData<PIIGroup?> get() = _lastDocument

    /**
     * This list is a copy of AppSettings.selectedJurisdictions taken when the model is built.
     * Later changes to the setting's list do not add or remove entries here.
     */
    private val KnownDocuments = AppSettings.selectedJurisdictions.toMutableList()

    private val _cardProcessingResult: MutableLiveData<PassportResult?> = MutableLiveData(null)
    val cardProcessingResult: LiveData<PassportResult?> get() = _cardProcessingResult

    private val _cardBackProcessingResult: MutableLiveData<PassportResult?> = MutableLiveData(null)
    val cardBackProcessingResult: LiveData<PassportResult?> get() = _cardBackProcessingResult

    /**
     * Pairs the scanned document with the PII objects read from it, so observers get both in one
     * update.
     */
    private val _currentScannedCard: MutableLiveData<Pair<PIIGroup, List<PIIObject>>?> = MutableLiveData(null)
    val currentScannedCard: LiveData<Pair<PIIGroup, List<PIIObject>>?> get() = _currentScannedCard

    /**
     * Selecting null clears the current document but leaves lastDocument unchanged.
     */
    fun selectDocument(value: PIIGroup?) {
        Handler(Looper.getMainLooper()).post {
            Log.d("SELECTEDDOCVIEWMODEL", "Selecting doc $value")
            // Remember the first document that gets selected
            if (value != null && _lastDocument.value == null) {
                Log.d("SELECTEDDOCVIEWMODEL", "Setting last doc $value")
                // clear() does not reset this field. Selecting A, then B, then null leaves
                // lastDocument at A and selectedDocument at null.
                _lastDocument.value = value
            }
            _selectedDocument.value = value
        }
    }

    fun setCardProcessingResult(value: PassportResult) {
        // The log runs at once on the calling thread, but the value changes later, so the log can
        // appear before observers see the result.
        Log.d("SelectedDocumentViewModel", "SETPR setCPR")
        Handler(Looper.getMainLooper()).post { _cardProcessingResult.value = value }
    }

    fun clear(){
        Log.d("SelectedDocumentViewModel", "SETPR clear")
        // This block is queued with the setters' posts. A setter called before clear() is wiped,
        // and one called after it survives. selectedDocument and lastDocument are left untouched.
        Handler(Looper.getMainLooper()).post {
            _currentScannedCard.value = null
            _cardProcessingResult.value = null
            _cardBackProcessingResult.value = null
        }
    }

    fun setCardBackProcessingResult(value: PassportResult) {
        Log.d("SelectedDocumentViewModel", "SETPR setuBackCPR")
        Handler(Looper.getMainLooper()).post { _cardBackProcessingResult.value = value }
    }

    fun setCurrentScannedCard(value: PIIGroup, pii: List<PIIObject>) {
        Log.d("SelectedDocumentViewModel", "SETPR setCurrentScannedCPR")
        Handler(Looper.getMainLooper()).post { _currentScannedCard.value = Pair(value, pii) }
    }

    companion object
}
