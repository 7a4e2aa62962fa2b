/*
 * Keeps a list of issued documents (initially empty) and an optional selected document (initially
 * null) as LiveData. Both setters post their writes to the main looper, so callers on any thread
 * can use them, and observers see changes in the order they were posted.
 */
package ca.sollanor.eidmemobilesdk.viewModels

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import ca.sollanor.eidmemobilesdk.dataModels.IssuedDocument

/**
 * This ViewModel keeps track of a list of documents and an optional selected/active document.
 */
class IssuedDocumentsViewModel : ViewModel() {
    private val _documents : MutableLiveData<List<IssuedDocument>> = MutableLiveData(emptyList())
    private val _document : MutableLiveData<IssuedDocument?> = MutableLiveData(null)

    val documents : LiveData<List<IssuedDocument>> get() = _documents
    val document : LiveData<IssuedDocument?> get() = _document


    /**
     * The selected document is not checked against documents. The two values are set
     * independently.
     */
    fun setDocument(doc : IssuedDocument) {
        Handler(Looper.getMainLooper()).post {
            _document.value = doc;
        }
    }
    fun setDocuments(docs : List<IssuedDocument>) {
        Handler(Looper.getMainLooper()).post {
            _documents.value = docs;
        }
    }


}
